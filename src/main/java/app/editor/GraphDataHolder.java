package app.editor;

import app.graph.DataHolder;

/**
 * Data holder whose boolean values are the selection of a graph.
 */
class GraphDataHolder extends GraphNodeData implements DataHolder {
	private final Graph graph;

	GraphDataHolder(Graph graph) {
		super(graph);
		this.graph = graph;
	}

	public void set(Object element, Object value) { setBool(element, Boolean.TRUE.equals(value)); }

	public void setBool(Object element, boolean selected) { graph.setSelected(element, selected); }
}
