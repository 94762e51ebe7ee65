package app.editor;

import app.graph.Edge2;
import app.util.Predicate;

/**
 * The edge predicate of a {@link SubtreeWalker}: accepts the edges the walker finds relevant in one
 * graph; anything that is not an edge is rejected.
 */
class SubtreeEdgeFilter implements Predicate {
	private final SubtreeWalker walker;

	private final Graph graph;

	SubtreeEdgeFilter(SubtreeWalker walker, Graph graph) {
		this.walker = walker;
		this.graph = graph;
	}

	public boolean accept(Object o) {
		return o instanceof Edge2 && SubtreeWalker.test(walker, o, graph);
	}
}
