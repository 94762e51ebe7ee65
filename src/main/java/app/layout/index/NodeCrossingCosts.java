/*
 * Adds padded obstacles for node labels so that routes crossing them can be charged, and collects
 * the resulting costs per routing cell. When node crossing is enabled, apply places every label of
 * every node against its node box and, if the option is set, drops labels fully inside that box.
 * It pads the remaining labels by margin and adds each one with a NodeCost carrying the label and
 * its factor. storeResults depends on the active flag from apply and writes the labels and costs
 * found in a cell as two matching lists.
 */
package app.layout.index;

import app.geom.BoundsRect;
import app.geom.Size;
import app.graph.DataMap;
import app.graph.Node2;
import app.graph.NodeCursor;
import strip.LayoutGraph;
import strip.NodeBox;
import app.layout.NodeLabelLayout;
import app.layout.RouteKeys;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class NodeCrossingCosts extends Stage
{
    /**
     * Set by apply; false makes storeResults do nothing.
     */
    boolean active;

    private static final double margin = 3.0;

    public void apply(LayoutContext context, LayoutSink sink)
    {
        super.apply(context, sink);
        this.active  = context.options().isNodeCrossing();

        if (!active) return;

        // Cost factors looked up per label; without this map every label uses 1.0.
        DataMap factors = context.graph().dataMap("y.layout.router.polyline.EdgeRouter.LABEL_CROSSING_COST_FACTOR_DPKEY");
        boolean skipContained = context.options().skipContained();
        LayoutGraph graph = context.graph();
        DataMap ignored = graph.dataMap(RouteKeys.ignored);
        NodeCursor cursor = graph.nodeCursor();

        while (cursor.valid()) {
            Node2 node = cursor.current();
            NodeBox nodeBox = graph.nodeBox(node);
            NodeLabelLayout[] labels = graph.nodeLabels(node);

            for (int i = 0; i < labels.length; ++i) {
                NodeLabelLayout label = labels[i];
                if (ignored != null && ignored.getBool(label)) {
                    continue;
                }
                BoundsRect raw = edgeNodeBounds(label, nodeBox);

                // labels lying completely inside their node may be skipped
                if (skipContained) {
                    // The test includes touching borders, so a label flush with the node edge
                    // still counts as inside; example: a node at x 0 with width 50 and a label at
                    // x 10 with width 40 end at exactly 50, so the label is skipped if its y range
                    // fits too.
                    if (nodeBox.x() <= raw.originX && nodeBox.x() + nodeBox.width() >= raw.x() + raw.width() &&
                        nodeBox.y() <= raw.y() && nodeBox.y() + nodeBox.height() >= raw.y() + raw.height())
                    {
                        continue;
                    }
                }

                BoundsRect bounds = paddedBounds(raw);
                double factor = factors != null ? factors.getDouble(label) : 1.0;
                sink.add(bounds, new NodeCost(label, factor, null));
            }

            cursor.advance();
        }
    }

    private static BoundsRect edgeNodeBounds(NodeLabelLayout label, NodeBox nodeBox)
    {
        Size size = label.label().size();
        return label.placer().place(size, nodeBox, label.side()).bounds();
    }

    /**
     * Grows the box by margin on each side: (5, 5) sized 10 by 4 becomes (2, 2) sized 16 by 10.
     */
    private static BoundsRect paddedBounds(BoundsRect raw)
    {
        return new BoundsRect(raw.x() - margin, raw.y() - margin, raw.width() + 2.0 * margin, raw.height() + 2.0 * margin);
    }

    public void storeResults(RoutingCell data)
    {
        if (!active) return;

        List entries = sink().entries(data);
        Iterator iter = entries.iterator();
        List labels = new ArrayList();
        List costs = new ArrayList();
        while (iter.hasNext()) {
            DataEntry entry = (DataEntry) iter.next();
            if (!(entry.value() instanceof NodeCost)) continue;
            NodeCost cost = (NodeCost) entry.value();
            labels.add(NodeCost.labelOf(cost));
            costs.add(new Double(NodeCost.costOf(cost)));
        }
        // Nothing is written for a cell without node label costs.
        if (labels.size() > 0) {
            data.putData(NodeKeys.nodeCrossingLabels, labels);
            data.putData(NodeKeys.nodeCrossingCosts, costs);
        }
    }

}
