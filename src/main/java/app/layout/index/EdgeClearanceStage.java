/*
 * Builds clearance boxes around nodes and later reports which nodes reach into a routing cell only
 * through their clearance. apply grows each node's bounds by the global clearance plus that node's
 * own per-side clearance, and adds the box to the sink tagged with a NodeMarker. storeResults
 * reads the sink's entries for a cell and keeps node markers whose node is not among the sink's
 * nodes for that cell. It stores them under NodeKeys.clearanceNodes, so apply must have filled the
 * sink first.
 */
package app.layout.index;

import app.geom.BoundsRect;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.Clearance;
import strip.LayoutGraph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Provides node-specific clearance extraction and storage.
 */
class EdgeClearanceStage extends Stage
{

    public void apply(LayoutContext context, LayoutSink sink)
    {
        super.apply(context, sink);
        LayoutGraph graph = context.graph();

        // base clearance
        double baseClearance = context.options().clearance();

        // Nothing is added when the global clearance is zero or negative and no node in the graph
        // carries its own clearance.
        if (!(baseClearance > 0 || Clearance.anyIn(graph))) {
            return; // no clearance at all
        }
        for (NodeCursor cursor = graph.nodeCursor(); cursor.valid(); cursor.advance()) {
            Node2 node = cursor.current();
            BoundsRect nodeBox = graph.nodeBounds(node);
            Clearance clearance = Clearance.forNode(graph, node);
            // A node adds no box only when the global clearance is not positive and its own
            // clearance equals the default.
            if (!(baseClearance > 0 || !Clearance.DEFAULT.equals(clearance))) {
                continue;
            }

            // Example: x 10, width 20, global 2, left 3 and right 1 give x 5 and width 20 + 4 + 3
            // + 1 = 28, so the box ends at 33.
            double x = nodeBox.x() - baseClearance - clearance.left;
            double y = nodeBox.y() - baseClearance - clearance.top;

            double width = nodeBox.width() + 2 * (baseClearance) + clearance.left + clearance.right;
            double height = nodeBox.height() + 2 * baseClearance + clearance.top
                + clearance.bottom;

            BoundsRect newBounds = new BoundsRect(x, y, width, height);

            sink().add(newBounds, new NodeMarker(node, null));
        }
    }

    public void storeResults(RoutingCell data)
    {
        List entries = sink().entries(data);
        List nodes = sink().nodesIn(data);
        List result = new ArrayList();
        Iterator iter = entries.iterator();
        while (iter.hasNext()) {
            DataEntry entry = (DataEntry) iter.next();
            if (!(entry.value() instanceof NodeMarker)) continue;
            Node2 node = NodeMarker.nodeOf((NodeMarker) entry.value());
            // Nodes the sink already lists for this cell are left out, so only nodes reaching in
            // through their clearance are kept.
            if (nodes.contains(node)) continue;
            result.add(node);
        }
        data.putData(NodeKeys.clearanceNodes, result);
    }

}
