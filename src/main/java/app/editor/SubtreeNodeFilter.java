/*
 * Accepts an object when SubtreeWalker.test accepts it for the walker and graph fixed at
 * construction; unlike SubtreeEdgeFilter, it checks no type first.
 */
package app.editor;

import app.util.Predicate;

class SubtreeNodeFilter implements Predicate {
    private final SubtreeWalker walker;
    private final Graph graph;

    SubtreeNodeFilter(SubtreeWalker walker, Graph graph) {
        this.walker = walker;
        this.graph = graph;
    }

    /**
     * Delegates to SubtreeWalker.test with the fixed walker and graph.
     */
    public boolean accept(Object o) {
        SubtreeWalker w = this.walker;
        return SubtreeWalker.test(w, o, this.graph);
    }
}
