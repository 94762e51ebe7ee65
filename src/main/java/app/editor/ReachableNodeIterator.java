package app.editor;

/**
 * Steps through the outgoing edges of a node and visits those that lead to
 * the root or to already visited nodes, pausing while work is pending.
 */
final class ReachableNodeIterator implements NodeIterator
{
    private final NodeGraph nodeGraph;

    private final app.graph.Node2 root;

    private final app.graph.EdgeCursor edges;

    ReachableNodeIterator(NodeGraph nodeGraph, app.graph.Node2 root, app.graph.Node2 thisNode)
    {
        this.nodeGraph = nodeGraph;
        this.root = root;
        edges = thisNode.outgoingEdges();
    }

    public boolean hasNext()
    {
        final boolean abort = Cell.abort;
        // The loop stops as soon as pending work exists.
        while (edges.hasNext() && nodeGraph.pending.isEmpty())
        {
            app.graph.Edge2 current = edges.current();
            app.graph.Node2 targetNode = nodeGraph.nodeIndex.find(current.target());

            // Visits the edge if it is no self-loop, its target is the root
            // or already visited, and its target is not this iterator's root.
            if ((!current.isLoop())
                    && (targetNode == nodeGraph.getRoot() || nodeGraph.visited
                        .get(targetNode.getIndex()))
                    && targetNode != root)
            {
                nodeGraph.visitEdge(current);
            }
            // The cursor advances whether or not the edge was visited.
            edges.next();
            if (abort) {
                break;
            }
        }

        // Returns true only once every outgoing edge is consumed. It stays false while pending
        // work halts the loop early.
        return !edges.hasNext();
    }
}
