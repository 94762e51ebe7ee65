/*
 * Prepares a graph for a layout run by publishing per-edge port constraints and shared-port route
 * groups as data maps, then after the run writes port locations back and returns the earlier maps.
 * install must run before the layout and doLayout after it, on the same graph. install keeps any
 * maps already under the constraint and route keys in the start/end fields and registers this
 * object under EDGE_2D_DP_KEY. doLayout removes that entry, moves ports to where edges now end and
 * puts the saved maps back. The source and target flags choose which halves run, and the port flag
 * decides how ports of nodes in the graph's model are constrained.
 */
package app.editor;

import java.awt.Color;
import java.util.Iterator;

import app.layout.Model;
import strip.LayoutModel;
import strip.PortConstraint;
import strip.PortDataKeys;
import app.geom.Point;
import app.graph.DataHolder;
import app.graph.DataMap;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.NodeCursor;

public class PortLayoutConfigurator {

    /**
     * Defaults to false, unlike the other two flags, so install skips collectPortData and doLayout
     * falls back to assignAllPorts until it is set.
     */
    private boolean sourceEnabled;
    private boolean targetEnabled = true;
    private boolean portEnabled = true;
    /**
     * Maps that were under the source and target constraint keys before install;
     * applyPortPositions puts them back and then clears these fields to null.
     */
    private DataMap startPortData;
    private DataMap endPortData;
    /**
     * Maps that were under the edge source and target route keys before install; restoreRouteData
     * puts them back and clears these fields.
     */
    private DataMap startRouteData;
    private DataMap endRouteData;
    /**
     * Set by saveRouteData when any port carries more than one incoming or outgoing edge;
     * restoreRouteData does nothing unless it is true.
     */
    private boolean needsRouting;
    /**
     * Set by collectPortData when any edge has a port at either end; applyPortPositions does
     * nothing unless it is true.
     */
    private boolean enabled;
    public static final Object EDGE_2D_DP_KEY = "y.view.NodePortLayoutConfigurator#EDGE2D_DPKEY";
    /**
     * One shared node style, built once when the class loads, with zero size, no colours, no
     * entries and a single port.
     */
    private static final GraphElement defaultSettings = createDefaultSettings();

    public boolean isSourceEnabled() {
        return sourceEnabled;
    }

    public void setSourceEnabled(boolean flag) {
        sourceEnabled = flag;
    }

    public boolean isTargetEnabled() {
        return targetEnabled;
    }

    public void setTargetEnabled(boolean flag) {
        targetEnabled = flag;
    }

    public boolean isPortEnabled() {
        return portEnabled;
    }

    public void setPortEnabled(boolean flag) {
        portEnabled = flag;
    }

    /**
     * Call doLayout on the same graph after the layout run; without it the replaced maps stay out
     * of the graph and this object stays registered.
     */
    public void install(Graph graph) {
        if (isSourceEnabled()) {
            collectPortData(graph);
        }
        if (isTargetEnabled()) {
            saveRouteData(graph);
        }

        registerProvider(graph);
    }

    private void registerProvider(Graph graph) {
        // Registered under EDGE_2D_DP_KEY in place of any earlier entry there, and removed again
        // by doLayout.
        IdentityMapper edge2dProvider = new IdentityMapper(this);

        graph.removeDataMap(EDGE_2D_DP_KEY);
        graph.setDataMap(EDGE_2D_DP_KEY, edge2dProvider);
    }

    protected void saveRouteData(Graph graph) {
        DataHolder sources = graph.createDataHolder();
        DataHolder targets = graph.createDataHolder();
        needsRouting = false;
        NodeCursor cursor;

        // Groups edges by port: a port with two or more incoming edges is recorded as the target
        // of each of them, and one with two or more outgoing edges as the source of each; a port
        // with a single edge in a direction gets no entry for it.
        for (cursor = graph.nodeCursor(); cursor.hasNext(); cursor.next()) {
            GraphElement node = graph.getNode(cursor.node());
            if (node.getPortCount() > 0) {
                Iterator iterator = node.getPorts();
                while (iterator.hasNext()) {
                    EdgePort port = (EdgePort) iterator.next();
                    EdgeCursor inEdges = port.getInEdges();
                    if (inEdges.size() > 1) {
                        Edge2 e;
                        for (; inEdges.ok(); inEdges.next()) {
                            e = inEdges.current();
                            targets.set(e, port);
                        }
                        needsRouting = true;
                    }
                    EdgeCursor outEdges = port.getOutEdges();
                    if (outEdges.size() > 1) {
                        Edge2 e;
                        for (; outEdges.ok(); outEdges.next()) {
                            e = outEdges.current();
                            sources.set(e, port);
                        }
                        needsRouting = true;
                    }
                }
            }
        }

        // The earlier map is kept in startRouteData or endRouteData, null if there was none,
        // before the new holder replaces it; if no port was shared, both holders are freed and the
        // graph's maps are untouched.
        if (needsRouting) {
            Object sourceKey = PortDataKeys.EDGE_SOURCES;
            startRouteData = graph.getDataMap(sourceKey);
            if (startRouteData != null) {
                graph.removeDataMap(sourceKey);
            }
            graph.setDataMap(sourceKey, sources);

            Object targetKey = PortDataKeys.EDGE_TARGETS;
            endRouteData = graph.getDataMap(targetKey);
            if (endRouteData != null) {
                graph.removeDataMap(targetKey);
            }
            graph.setDataMap(targetKey, targets);
        }
        else {
            graph.disposeDataHolder(sources);
            graph.disposeDataHolder(targets);
        }
    }

    protected void collectPortData(Graph graph) {
        DataHolder sourceData = graph.createDataHolder();
        DataHolder targetData = graph.createDataHolder();
        boolean flag = false;

        Model model = graph.getModel();
        boolean hasModel = model != null;
        boolean ignore = !isPortEnabled();

        EdgeCursor cursor;
        // For each edge end that has a port, a constraint carrying the side from computeSide is
        // stored. When ports are disabled and the end node is in the graph's model, only that side
        // is recorded and the realizer is left alone; otherwise the realizer is changed with the
        // port data and the constraint is created with the extra true argument.
        for (cursor = graph.edgeCursor(); cursor.ok(); cursor.next()) {
            Edge2 edge = cursor.current();
            EdgePort source = EdgePort.lookup(graph, edge, true);
            if (source != null) {
                if (ignore && hasModel && model.contains(edge.getSource())) {
                    sourceData.set(edge, PortConstraint.create(computeSide(source)));
                } else {
                    graph.getRealizer(edge).addPort(
                            EdgePort.getPortData(source));
                    sourceData.set(edge, PortConstraint.create(
                                           computeSide(source), true));
                }
                flag = true;
            }

            EdgePort target = EdgePort.lookup(graph, edge, false);
            if (target != null) {
                if (ignore && hasModel && model.contains(edge.getTarget())) {
                    targetData.set(edge, PortConstraint.create(computeSide(target)));
                } else {
                    graph.getRealizer(edge).removePortData(
                            EdgePort.getPortData(target));
                    targetData.set(edge, PortConstraint.create(
                                           computeSide(target), true));
                }
                flag = true;
            }
        }

        // Records whether any constraint was made, which gates applyPortPositions; the swap of old
        // and new maps below follows the same pattern as saveRouteData.
        enabled = flag;
        if (flag) {
            Object sourceKey = PortDataKeys.SOURCE_CONSTRAINTS;
            startPortData = graph.getDataMap(sourceKey);
            if (startPortData != null) {
                graph.removeDataMap(sourceKey);
            }
            graph.setDataMap(sourceKey, sourceData);

            Object targetKey = PortDataKeys.TARGET_CONSTRAINTS;
            endPortData = graph.getDataMap(targetKey);
            if (endPortData != null) {
                graph.removeDataMap(targetKey);
            }
            graph.setDataMap(targetKey, targetData);
        } else {
            graph.disposeDataHolder(sourceData);
            graph.disposeDataHolder(targetData);
        }
    }

    /**
     * Returns 0 for a port near the node's centre, otherwise the flag
     * of the node side closest to the port.
     */
    protected byte computeSide(EdgePort port) {
        // Example: a node at (0,0) sized 100 by 40 has centre (50,20) and a central box from 25 to
        // 75 in x and 10 to 30 in y. A port at (50,25) lies inside and gives 0. A port at (90,20)
        // is 20 from the minY and maxY edges, 90 from minX and 10 from maxX, so it gives 4.
        Point location = port.getPoint();
        GraphElement node = port.getNode();
        double centerX = node.centerX();
        double centerY = node.centerY();
        double width = node.width();
        double height = node.height();
        double hwidth = width * 0.25;
        double hheight = height * 0.25;
        if (centerX - hwidth <= location.getX()
                && location.getX() <= centerX + hwidth
                && centerY - hheight <= location.getY()
                && location.getY() <= centerY + hheight) {
            return 0;
        }
        byte diff = 0b0;
        double min = Double.POSITIVE_INFINITY;
        
        double minX = node.getX();
        double minY = node.getY();
        double maxX = minX + width;
        double maxY = minY + height;

        // Sides are tried in the order minY (1), maxY (2), minX (8), maxX (4); the comparison is
        // strict, so on a tie the side tried first wins.
        double distance = Math.abs(minY - location.getY());
        if (min > distance) {
            min = distance;
            diff = 1;
        }
        distance = Math.abs(maxY - location.getY());
        if (min > distance) {
            min = distance;
            diff = 2;
        }
        distance = Math.abs(minX - location.getX());
        if (min > distance) {
            min = distance;
            diff = 8;
        }
        distance = Math.abs(maxX - location.getX());
        if (min > distance) {
            min = distance;
            diff = 4;
        }
        return diff;
    }

    public void doLayout(Graph graph) {
        // The registration made by install is dropped first. With source handling on, the stored
        // constraints drive the write-back; otherwise every port is moved to an end of one of its
        // edges.
        removeProvider(graph);
        if (isSourceEnabled()) {
            applyPortPositions(graph);
        } else {
            assignAllPorts(graph);
        }
        if (isTargetEnabled()) {
            restoreRouteData(graph);
        }
    }

    private void removeProvider(Graph graph) {
        graph.removeDataMap(EDGE_2D_DP_KEY);
    }

    protected void restoreRouteData(Graph graph) {
        // Frees the holders made by saveRouteData and reinstates the maps saved before install;
        // with needsRouting false nothing was swapped, so nothing is touched.
        if (needsRouting) {
            Object sourceKey = PortDataKeys.EDGE_SOURCES;
            DataMap sources = graph.getDataMap(sourceKey);
            if (sources != null) {
                graph.removeDataMap(sourceKey);
                if (sources instanceof DataHolder) {
                    graph.disposeDataHolder((DataHolder) sources);
                }
            }
            if (startRouteData != null) {
                graph.setDataMap(sourceKey, startRouteData);
                startRouteData = null;
            }

            Object targetKey = PortDataKeys.EDGE_TARGETS;
            DataMap targets = graph.getDataMap(targetKey);
            if (targets != null) {
                graph.removeDataMap(targetKey);
                if (targets instanceof DataHolder) {
                    graph.disposeDataHolder((DataHolder) targets);
                }
            }
            if (endRouteData != null) {
                graph.setDataMap(targetKey, endRouteData);
                endRouteData = null;
            }
        }
    }

    protected void applyPortPositions(Graph graph) {
        // When collectPortData found no ports, no maps were swapped in and this method does
        // nothing.
        if (enabled) {
            DataMap startConstraints = graph.getDataMap(PortDataKeys.SOURCE_CONSTRAINTS);
            DataMap endConstraints = graph.getDataMap(PortDataKeys.TARGET_CONSTRAINTS);
            EdgeCursor edges;
            for (edges = graph.edgeCursor(); edges.ok(); edges.next()) {
                Edge2 edge = edges.current();
                AbstractEdgeRealizer realizer = graph.getRealizer(edge);
                EdgePort source = EdgePort.lookup(graph, edge, true);
                if (source != null) {
                    // An edge end whose constraint is set has its port data applied to the
                    // realizer; any other port is moved to the point where the edge now starts or
                    // ends after layout.
                    if (isPortSet(startConstraints, edge)) {
                        realizer.addPort(EdgePort.getPortData(source));
                    } else {
                        {
                            EdgePort.setPoint(source, realizer.getSourcePoint());
                        }
                    }
                }
                EdgePort target = EdgePort.lookup(graph, edge, false);
                if (target != null) {
                    if (isPortSet(endConstraints, edge)) {
                        realizer.removePortData(EdgePort.getPortData(target));
                    } else {
                        {
                            EdgePort.setPoint(target, realizer.getTargetPoint());
                        }
                    }
                }
            }

            // Removes the constraint maps and frees each one that is a holder, then reinstates the
            // saved source map; the saved target map is put back only when a target constraint map
            // was present.
            Object sourceKey = PortDataKeys.SOURCE_CONSTRAINTS;
            if (startConstraints != null) {
                graph.removeDataMap(sourceKey);
                if (startConstraints instanceof DataHolder) {
                    graph.disposeDataHolder((DataHolder) startConstraints);
                }
            }
            if (startPortData != null) {
                graph.setDataMap(sourceKey, startPortData);
                startPortData = null;
            }

            Object targetKey = PortDataKeys.TARGET_CONSTRAINTS;
            if (endConstraints != null) {
                graph.removeDataMap(targetKey);
                if (endConstraints instanceof DataHolder) {
                    graph.disposeDataHolder((DataHolder) endConstraints);
                }
                if (endPortData != null) {
                    graph.setDataMap(targetKey, endPortData);
                    endPortData = null;
                }
            }
        }
    }

    protected void assignAllPorts(Graph graph) {
        NodeCursor nc;
        // Used when source handling is off: every port of every node is passed to assignPort.
        for (nc = graph.nodeCursor(); nc.hasNext(); nc.next()) {
            GraphElement node = graph.getNode(nc.node());
            if (node.getPortCount() > 0) {
                Iterator iterator = node.getPorts();
                while (iterator.hasNext()) {
                    assignPort(graph, (EdgePort) iterator.next());
                }
            }
        }
    }

    private void assignPort(Graph graph, EdgePort port) {
        EdgeCursor cursor = port.getEdges();
        // A port with no edges is left where it is. The loop keeps the last source-side edge and
        // the last target-side edge; since the cursor had at least one edge, at least one of them
        // is non-null.
        if (cursor.ok()) {
            Edge2 source = null;
            Edge2 target = null;
            do {
                if (!cursor.ok()) {
                    break;
                }
                Edge2 e = cursor.current();
                if (e.isSource()) {
                    source = e;
                } else {
                    target = e;
                }
                cursor.next();
            } while (true);

            // The target edge's realizer is preferred. The port moves to that realizer's source
            // point if it is its source port, else to its target point if it is its target port,
            // and otherwise stays where it is.
            AbstractEdgeRealizer realizer = (target == null) ? graph.getRealizer(source)
                                    : graph.getRealizer(target);
            if (EdgePort.getSourcePort(realizer) == port) {
                EdgePort.setPoint(port, realizer.getSourcePoint());
                return;
            }
            if (EdgePort.getTargetPort(realizer) == port) {
                EdgePort.setPoint(port, realizer.getTargetPoint());
            }
        }
    }

    public LayoutModel createLayoutModel() {
        return new PortLayoutModel(this, null);
    }

    /**
     * A missing map or an edge with no entry counts as not set; otherwise the stored
     * PortConstraint's enabled flag decides.
     */
    private static boolean isPortSet(DataMap map, Edge2 edge) {
        if (map == null) {
            return false;
        }
        Object result = map.get(edge);
        if (result == null) {
            return false;
        } else {
            return ((PortConstraint) result).isEnabled();
        }
    }

    private static GraphElement createDefaultSettings() {
        NodeStyleBuilder node = new NodeStyleBuilder();
        node.setSize(0.0D, 0.0D);
        node.setFill((Color) null);
        node.setOutline((Color) null);
        node.setTextColor((Color) null);
        // Empties the builder's entries one at a time from index 0 before the single port is
        // added.
        for (; node.size() > 0; node.removeEntry(node.getEntry(0))) {
            ;
        }
        node.addPort(new EdgePort());
        return node;
    }

    static GraphElement getDefaultSettings() {
        return defaultSettings;
    }

    /**
     * Gives other classes in this package access to isPortSet.
     */
    static boolean isPortSetAt(DataMap map, Edge2 edge) {
        return isPortSet(map, edge);
    }

}
