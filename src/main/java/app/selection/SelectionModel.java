package app.selection;

import app.editor.Graph;

/**
 * The selection of a graph, as selection-driven helpers follow it.
 */
public class SelectionModel {
	private final Graph graph;

	public SelectionModel(Graph graph) {
		this.graph = graph;
	}

	/** The graph whose selection this is. */
	public Graph getGraph() { return graph; }
}
