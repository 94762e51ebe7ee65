package app.graph;

import app.editor.Graph;
import app.editor.DataMapStore;

/**
 * Channel routing scope that takes the edges with a selected end node.
 */
class SelectedNodesScope extends app.util.DataAdapter {
	private final ChannelEdgeRouter owner;

	private final Graph graph;

	SelectedNodesScope(ChannelEdgeRouter owner, DataMapStore graph) {
		this.owner = owner;
		this.graph = (Graph) graph;
	}

	public boolean getBool(Object edge) {
		Edge2 e = (Edge2) edge;
		return graph.isSelected(e.source()) || graph.isSelected(e.target());
	}
}
