package app.graph;

/**
 * Channel routing scope that takes every edge.
 */
class AllEdgesScope extends app.util.DataAdapter {
	private final ChannelEdgeRouter owner;

	AllEdgesScope(ChannelEdgeRouter owner) {
		this.owner = owner;
	}

	public boolean getBool(Object edge) { return true; }
}
