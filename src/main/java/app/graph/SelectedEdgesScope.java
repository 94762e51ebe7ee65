/*
 * Edge predicate for channel routing: getBool holds for each edge the editor graph reports as
 * selected.
 */
package app.graph;

import app.editor.Graph;
import app.editor.DataMapStore;

/**
 * Channel routing scope that takes the selected edges.
 */
class SelectedEdgesScope extends app.util.DataAdapter {
	private final ChannelEdgeRouter owner;

	private final Graph graph;

	SelectedEdgesScope(ChannelEdgeRouter owner, DataMapStore graph) {
		this.owner = owner;
		// The store must be a Graph, or this cast fails when the scope is created.
		this.graph = (Graph) graph;
	}

	public boolean getBool(Object edge) { return graph.isSelected(edge); }
}
