/*
 * Walks the edges of one node and passes each qualifying edge to the layout's process method. The
 * walk pauses as soon as the layout's pending collection is no longer empty.
 */
package app.editor;

import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.Node2;

final class NeighborCursor implements NodeIterator
{
    private final Node2 excludedNode;
    private final EdgeCursor cursor;
    private final NodeGraph layout;
    
    NeighborCursor(NodeGraph layout, Node2 excludedNode, Node2 node)
    {
        this.layout = layout;
        this.excludedNode = excludedNode;
        
        //create cursor
        this.cursor = node.edges();
                cursor.rewind();
    }
    
    public boolean hasNext()
    {
        // Returns true only once every edge has been consumed. If processing leaves pending work,
        // it returns false, and a later call resumes at the next edge.
        while(cursor.valid() && layout.pending.isEmpty())
        {
            Edge2 e = cursor.current();
            Node2 neighbor = layout.nodes.nodeAt(e.target());

            
            //process none-visited children
            if(!e.isSelfLoop() && 
                    (neighbor == NodeGraph.root(layout) || !layout.visited.get(neighbor.id()))
                    && neighbor != excludedNode)
            {
                // Self-loops and edges to the excluded node are skipped. Visited neighbors are
                // skipped too, except the root, which is processed even if visited.
                layout.process(e);
            }
            cursor.advance();
        }
        return !cursor.valid();
    }
    
}
