package app.editor;

import app.graph.Edge2;
import app.graph.Node2;

/**
 * The selection state of a graph element changed.
 */
public class SelectionEvent {
	private final Graph graph;

	private final Object item;

	public SelectionEvent(Graph graph, Object item) {
		this.graph = graph;
		this.item = item;
	}

	public Graph getGraph() { return graph; }

	/** The node, edge, bend, label or port whose selection changed. */
	public Object getItem() { return item; }

	public boolean isNodeSelection() { return item instanceof Node2; }

	public boolean isEdgeSelection() { return item instanceof Edge2; }

	public boolean isNodesChanged() { return isNodeSelection(); }

	public boolean isEdgesChanged() { return isEdgeSelection(); }
}
