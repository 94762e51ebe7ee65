/*
 * Wraps a core layouter so that chosen edges take no part in its layout. doLayout finds a data map
 * registered on the graph under the key from getEdgeHideKey, hides each edge the map marks true,
 * runs the core layouter, and then restores all hidden edges. canLayout defers to the core.
 */
package app.graph;

import app.graph.DataMap;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.util.GraphHider;
import app.strip.LayoutAlgorithm;
import strip.LayoutGraph;
import strip.Layouter;

class EdgeHiderStage extends Layouter {

    EdgeHiderStage(LayoutAlgorithm coreLayouter) {
        super(coreLayouter);
    }

    /**
     * Callers register their per-edge boolean data map on the graph under this key. With no map
     * registered, doLayout runs the core layouter on the whole graph.
     */
    private static final Object edgeHideKey = "y.module.BusRouterModule.EdgeHiderStage.EDGE_HIDE_DPKEY";

    static Object getEdgeHideKey() {
        return edgeHideKey;
    }

    public boolean canLayout(LayoutGraph graph) {
        return canLayoutCore(graph);
    }

    public void doLayout(LayoutGraph graph) {
        boolean synchronous = AbstractAlgorithm.synchronousMode;
        GraphHider hider = null;
        DataMap hideMap = graph.getDataMap(edgeHideKey);
        // Edges marked in the data map stay hidden while the core layouter runs.
        layout: {
            if (hideMap != null) {
                hider = new GraphHider(graph);
                EdgeCursor cursor = graph.edges();
                do {
                    if (!cursor.ok()) {
                        break;
                    }
                    Edge2 edge = cursor.edge();
                    if (synchronous) {
                        break layout;
                    }

                    if (hideMap.getBool(edge)) {
                        hider.hide(edge);
                    }

                    cursor.next();
                } while (!synchronous);
            }

            this.doLayoutCore(graph);
        }
        // hider is null when no map was found, so restoring is needed only after the hiding path.
        if (hider != null) {
            hider.unhideAll();
        }

    }
}
