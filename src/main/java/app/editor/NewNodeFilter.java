/*
 * Edge predicate that accepts an edge only when neither its source nor its target is in the given
 * node set. The set is held by reference, so later changes to it affect the result.
 */
package app.editor;

import java.util.HashSet;

class NewNodeFilter extends app.util.DataAdapter
{
    private final GraphActionRunner owner;

    private final HashSet newNodes;

    NewNodeFilter(GraphActionRunner editor, HashSet n)
    {
        this.owner = editor;
        this.newNodes = n;
    }

    public boolean getBool(Object obj)
    {
        // Only edges may be passed; any other object throws ClassCastException.
        app.graph.Edge2 edge = (app.graph.Edge2) obj;
        return (!newNodes.contains(edge.source()) && !newNodes
                .contains(edge.target()));
    }
}
