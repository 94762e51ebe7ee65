/*
 * Marks port-side labels that sit outside their node as small point obstacles. apply returns at
 * once when the graph has none of the port constraint, port side, port label, source label or
 * target label maps. Otherwise, for each edge, it gathers label placements for both ends from at
 * most one source, checked in this order: port constraints, then the source and target label maps,
 * then the port labels stored on the end nodes. Every visible gathered label whose centre lies
 * outside the end node's box adds a 1 by 1 box around that centre to the sink with an
 * ObstacleMarker.
 */
package app.layout.index;

import app.geom.BoundsRect;
import app.geom.Point;
import app.graph.DataMap;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.layout.LabelPlacement;
import strip.LayoutGraph;
import strip.NodeBox;
import strip.PortConstraint;
import strip.PortDataKeys;
import app.layout.PortLabelEntry;
import app.layout.PortLabels;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class ObstacleStage extends Stage
{
    /**
     * Side length of the square obstacle placed at a label centre.
     */
    private static final double unitSize = 1.0;

    /**
     * Amount the node box is widened on each side before the centre test in overlapsLabel.
     */
    private static final double epsilon = 1.0E-6;

    public void apply(LayoutContext context, LayoutSink sink)
    {
        super.apply(context, sink);
        LayoutGraph graph = context.graph();

        DataMap portLabels = graph.dataMap(PortLabels.key);
        DataMap sourceLabels = graph.dataMap(LabelPlacement.sourceLabels);
        DataMap targetLabels = graph.dataMap(LabelPlacement.targetLabels);

        if (graph.dataMap(PortDataKeys.constraintKey) == null &&
            graph.dataMap(PortDataKeys.sideKey) == null &&
            portLabels == null && 
            sourceLabels == null && 
            targetLabels == null) {
            return;
        }

        EdgeCursor cursor = graph.edgeCursor();
        while (cursor.valid()) {
            Edge2 edge = cursor.current();
            Node2 source = edge.source();
            Node2 target = edge.target();
            List sourceLabelList = new ArrayList();
            List targetLabelList = new ArrayList();

            // Edges covered by a port constraint use it alone, even when the label maps also have
            // entries for them.
            if (isPortEdge(graph, edge)) {
                PortConstraint sourceConstraint = PortConstraint.sourceOf(graph, edge);

                if (sourceConstraint != null) {
                    // One placement is derived per constrained end.
                    sourceLabelList.add(labelFor(sourceConstraint, graph, edge, true));
                }

                PortConstraint targetConstraint = PortConstraint.targetOf(graph, edge);
                if (targetConstraint != null) {
                    targetLabelList.add(labelFor(targetConstraint, graph, edge, false));
                }
            } else if (hasLabelObstacles(graph, edge)) {
                if (sourceLabels != null && sourceLabels.get(edge) != null) {
                    // Map values are treated as collections of LabelPlacement; the casts in the
                    // loops below rely on that.
                    Collection lbls = (Collection) sourceLabels.get(edge);
                    if (!lbls.isEmpty()) {
                        sourceLabelList.addAll(lbls);
                    }
                }
                if (targetLabels != null && targetLabels.get(edge) != null) {
                    Collection lbls = (Collection) targetLabels.get(edge);
                    if (!lbls.isEmpty()) {
                        targetLabelList.addAll(lbls);
                    }
                }
            } else if (hasNodeObstacles(graph, edge)) {
                // Port labels come from the end nodes, so every edge at a node with port labels
                // gathers all of that node's labels.
                if (portLabels != null && portLabels.get(source) != null) {
                    Iterator iter = ((PortLabels) portLabels.get(source)).entries();
                    while (iter.hasNext()) {
                        sourceLabelList.add(((PortLabelEntry) iter.next()).label());
                    }
                }
                if (portLabels != null && portLabels.get(target) != null) {
                    Iterator iter = ((PortLabels) portLabels.get(target)).entries();
                    while (iter.hasNext()) {
                        targetLabelList.add(((PortLabelEntry) iter.next()).label());
                    }
                }
            }

            int idx;
            for (idx = 0; idx < sourceLabelList.size(); ++idx) {
                LabelPlacement sourceLabel = (LabelPlacement) sourceLabelList.get(idx);
                if (!sourceLabel.isVisible()) {
                    continue;
                }

                // Only labels whose centre lies off the node become obstacles.
                if (overlapsLabel(graph, source, sourceLabel)) {
                    Point center = labelPosition(sourceLabel, source);
                    // A 1 by 1 square centred on the label; centre (12, 8) gives a corner at
                    // (11.5, 7.5).
                    BoundsRect bounds = new BoundsRect(center.x() - .5, center.y() - .5, 1, 1);
                    sink().add(bounds, new ObstacleMarker(null));
                }
            }

            for (idx = 0; idx < targetLabelList.size(); ++idx) {
                LabelPlacement targetLabel = (LabelPlacement) targetLabelList.get(idx);
                if (!targetLabel.isVisible()) {
                    continue;
                }

                if (overlapsLabel(graph, target, targetLabel)) {
                    Point center = labelPosition(targetLabel, target);
                    BoundsRect bounds = new BoundsRect(center.x() - .5D, center.y() - .5D, unitSize, unitSize);

                    sink().add(bounds, new ObstacleMarker(null));
                }
            }

            cursor.advance();
        }
    }

    /**
     * Delegates to PortConstraint.appliesTo, which decides whether apply takes its first branch.
     */
    private boolean isPortEdge(LayoutGraph graph, Edge2 edge)
    {
        return PortConstraint.appliesTo(graph, edge);
    }

    /**
     * Re-reads the label maps from the graph; true if either end has an entry, even an empty one.
     */
    private boolean hasLabelObstacles(LayoutGraph graph, Edge2 edge)
    {
        DataMap sourceLabels = graph.dataMap(LabelPlacement.sourceLabels);
        DataMap targetLabels = graph.dataMap(LabelPlacement.targetLabels);

        return sourceLabels != null && sourceLabels.get(edge) != null ||
               targetLabels != null && targetLabels.get(edge) != null;
    }

    /**
     * True if either end node has port labels stored.
     */
    private boolean hasNodeObstacles(LayoutGraph graph, Edge2 edge)
    {
        DataMap portLabels = graph.dataMap(PortLabels.key);

        return portLabels != null &&
            (portLabels.get(edge.source()) != null || portLabels.get(edge.target()) != null);
    }

    /**
     * The node's graph must be a LayoutGraph for the cast; the position is the node centre plus
     * the label offset, so centre (40, 20) and offset (5, -3) give (45, 17).
     */
    static Point labelPosition(LabelPlacement label, Node2 node)
    {
        LayoutGraph graph = (LayoutGraph) node.graph();
        Point nodeCenter = graph.nodeCenter(node);
        double x = nodeCenter.x() + label.offsetX();
        double y = nodeCenter.y() + label.offsetY();
        return new Point(x, y);
    }

    /**
     * With an offset on the constraint, the label is built at the port offset of the end chosen by
     * the source flag; otherwise it is built from the constraint alone.
     */
    private LabelPlacement labelFor(PortConstraint sourceConstraint, LayoutGraph graph, Edge2 edge,
                                    boolean source)
    {
        Point portPosition = source ? graph.getSourceOffset(edge) : graph.getTargetOffset(edge);
        LabelPlacement sourcePortLabel;
        if (sourceConstraint.hasOffset()) {
            sourcePortLabel = LabelPlacement.at(portPosition.x(), portPosition.y(), sourceConstraint
                .offset());
        } else {
            sourcePortLabel = LabelPlacement.of(sourceConstraint);
        }
        return sourcePortLabel;
    }

    // true if the label center lies outside the (slightly enlarged) node box
    private boolean overlapsLabel(LayoutGraph graph, Node2 node, LabelPlacement label)
    {
        NodeBox nodeBox = graph.nodeBox(node);
        // Example: a box at x 0 with width 10 becomes x -0.000001 with width 10.000002.
        BoundsRect nodeBounds = new BoundsRect(nodeBox.x() - epsilon, nodeBox.y() - epsilon, 
                nodeBox.width() + 2 * epsilon,
                nodeBox.height() + 2 * epsilon);
        Point nodeCenter = graph.nodeCenter(node);
        Point labelCenter = new Point(nodeCenter.x() + label.offsetX(), 
                nodeCenter.y() + label.offsetY());
        return !BoundsRect.overlaps(
            nodeBounds.x(), nodeBounds.y(), nodeBounds.width(), nodeBounds.height(), labelCenter
                .x(), labelCenter.y(), true);
    }
}
