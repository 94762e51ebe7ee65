package app.editor;

import app.util.Predicate;

/**
 * Accepts the selected nodes of a graph. The name is historic.
 */
class GraphEdgeFilter implements Predicate {
	private final Graph graph;

	GraphEdgeFilter(Graph graph) {
		this.graph = graph;
	}

	public boolean accept(Object node) { return graph.isSelected(node); }
}
