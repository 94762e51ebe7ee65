package app.editor;

/**
 * Predicate that accepts the bend points contained in the graph.
 */
class SelectedBendFilter implements app.util.Predicate
{
    private final Graph graph;

    SelectedBendFilter(final Graph graph)
    { this.graph = graph; }

    /**
     * Objects that are not BendPoints raise ClassCastException.
     */
    public boolean accept(final Object o)
    { return graph.contains((BendPoint)o); }
}
