package app.editor;

import app.util.Predicate;

/**
 * Accepts the selected nodes of a graph.
 */
class SelectedNodeFilter implements Predicate {
	private final Graph graph;

	SelectedNodeFilter(Graph graph) {
		this.graph = graph;
	}

	public boolean accept(Object node) { return graph.isSelected(node); }
}
