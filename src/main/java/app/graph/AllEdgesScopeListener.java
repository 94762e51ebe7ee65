package app.graph;

/**
 * Channel routing scope that takes every edge.
 */
class AllEdgesScopeListener extends app.util.DataAdapter {
	private final ChannelEdgeRouter owner;

	AllEdgesScopeListener(ChannelEdgeRouter owner) {
		this.owner = owner;
	}

	public boolean getBool(Object edge) { return true; }
}
