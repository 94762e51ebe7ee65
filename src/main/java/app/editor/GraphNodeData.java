package app.editor;

import app.util.DataAdapter;

/**
 * Data map that tells whether a graph element is selected.
 */
class GraphNodeData extends DataAdapter {
	private final Graph graph;

	GraphNodeData(Graph graph) {
		this.graph = graph;
	}

	public Object get(Object element) { return Boolean.valueOf(graph.isSelected(element)); }
}
