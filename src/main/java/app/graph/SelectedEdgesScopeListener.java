package app.graph;

import app.editor.Graph;
import app.editor.fs;

/**
 * Channel routing scope that takes the selected edges.
 */
class SelectedEdgesScopeListener extends app.util.DataAdapter {
	private final ChannelEdgeRouter owner;

	private final Graph graph;

	SelectedEdgesScopeListener(ChannelEdgeRouter owner, fs graph) {
		this.owner = owner;
		this.graph = (Graph) graph;
	}

	public boolean getBool(Object edge) { return graph.isSelected(edge); }
}
