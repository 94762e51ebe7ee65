/*
 * Adds each node's box to the sink and later stores the nodes the sink finds in a routing cell
 * under NodeKeys.nodes.
 */
package app.layout.index;

import app.geom.BoundsRect;
import app.geom.Size;
import app.geom.Point;
import app.graph.Node2;
import app.graph.NodeCursor;
import strip.LayoutGraph;

class NodeBoundsStage extends Stage
{

    public void apply(LayoutContext context, LayoutSink sink)
    {
        super.apply(context, sink);
        LayoutGraph graph = context.graph();
        Node2 node;

        for (NodeCursor cursor = graph.nodeCursor(); cursor.valid(); cursor.advance()) {
            node = cursor.current();
            Size size = nodeSize(graph, node);
            Point center = graph.nodeCenter(node);
            // The box is centred on the node: centre (50, 30) with size 20 by 10 gives a corner at
            // (40, 25).
            double x = center.x() - size.width * 0.5;
            double y = center.y() - size.height * 0.5;
            sink().add(new BoundsRect(x, y, size.width, size.height), node);
        }
    }

    public void storeResults(RoutingCell data)
    {
        data.putData(NodeKeys.nodes, sink().nodesIn(data));
    }

    /**
     * Subclasses can replace the size used for the box; by default it is the graph's own size for
     * the node.
     */
    protected Size nodeSize(LayoutGraph graph, Node2 node)
    {
        return graph.sizeOf(node);
    }
}
