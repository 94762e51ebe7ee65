package app.editor;

/**
 * Predicate that accepts the bend points contained in the graph.
 */
class GraphNodeFilter3 implements app.util.Predicate
{
    private final Graph graph;

    GraphNodeFilter3(final Graph graph)
    { this.graph = graph; }

    /**
     * Objects that are not BendPoints raise ClassCastException.
     */
    public boolean accept(final Object o)
    { return graph.contains((BendPoint)o); }
}
