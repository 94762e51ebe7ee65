/*
 * Adds a padded obstacle for every edge label so that routes crossing labels can be charged a
 * cost, and later gathers those costs per routing cell. apply records whether label crossing is
 * on. If it is, apply places each label of every edge not skipped by the options, grows its box by
 * margin and adds it to the sink with a LabelCost holding the label and its factor. storeResults
 * relies on the active flag set by apply and writes the labels and costs found in a cell as two
 * lists under NodeKeys.
 */
package app.layout.index;

import app.geom.BoundsRect;
import app.geom.Size;
import app.graph.DataMap;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.BaseGraph;
import strip.Edge;
import strip.EdgeLabelModel;
import strip.LayoutGraph;
import strip.NodeBox;
import app.layout.RouteKeys;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class LabelCrossingCosts extends Stage
{
    /**
     * Set by apply; when false, storeResults writes nothing.
     */
    boolean active;
	private static final double margin = 3.0;

	public void apply(LayoutContext context, LayoutSink sink)
    {
        super.apply(context, sink);
        RouterSettings options = context.options();
        this.active = options.isLabelCrossing();

        if (!active) return;

        // Per-label cost factors; labels fall back to 1.0 when the map is absent.
        DataMap factors = context.graph().dataMap("y.layout.router.polyline.EdgeRouter.LABEL_CROSSING_COST_FACTOR_DPKEY");
        LayoutGraph graph = context.graph();
        DataMap ignored = graph.dataMap(RouteKeys.ignored);
        EdgeCursor cursor = graph.edgeCursor();

        while (cursor.valid()) {
            Edge2 edge = cursor.current();
            if (!options.isSkipped(edge, (BaseGraph) graph)) {
                Edge modelEdge = graph.edgeFor(edge);
                NodeBox source = graph.nodeBox(edge.source());
                NodeBox target = graph.nodeBox(edge.target());
                EdgeLabelModel[] labels = graph.edgeLabels((Object) edge);

                for (int i = 0; i < labels.length; ++i) {
                    EdgeLabelModel label = labels[i];
                    // Labels flagged in the ignored map add no obstacle.
                    if (ignored != null && ignored.getBool(label)) {
                        continue;
                    }
                    BoundsRect bounds = paddedLabelBounds(label, modelEdge, source, target);
                    double factor = factors != null ? factors.getDouble(label) : 1.0;
                    sink.add(bounds, new LabelCost(label, factor, null));
                }
            }
            cursor.advance();
        }
    }

    /**
     * Places the label with its own placer against the edge and both end boxes, then pads the
     * result; example: a placed box at (100, 50) sized 40 by 10 becomes (97, 47) sized 46 by 16.
     */
    private static BoundsRect paddedLabelBounds(EdgeLabelModel label, Edge edge, NodeBox source, NodeBox target)
    {
        Size size = label.label().size();
        BoundsRect raw = label.placer().place(size, edge, source, target, label.side()).bounds();

        // grow the placed label box by the margin on every side
        return new BoundsRect(raw.x() - margin, raw.y() - margin,
                              raw.width() + 2.0 * margin, raw.height() + 2.0 * margin);
    }

    public void storeResults(RoutingCell data)
    {
        if (!active) return;

        List labels = new ArrayList();
        List costs = new ArrayList();
        List entries = sink().entries(data);
        Iterator iter = entries.iterator();
        while (iter.hasNext()) {
            DataEntry entry = (DataEntry) iter.next();
            if (!(entry.value() instanceof LabelCost)) continue;
            LabelCost cost = (LabelCost) entry.value();
            labels.add(LabelCost.labelOf(cost));
            // Labels and costs are filled in step, so index i of both lists refers to the same
            // label.
            costs.add(new Double(LabelCost.costOf(cost)));
        }
        // A cell with no label costs gets no entries at all.
        if (labels.size() > 0) {
            data.putData(NodeKeys.labelCrossingLabels, labels);
            data.putData(NodeKeys.labelCrossingCosts, costs);
        }
    }
}
