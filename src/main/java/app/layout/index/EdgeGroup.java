package app.layout.index;

import app.graph.Node2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The edges that share a group id at one node (their source, or their target when atTarget),
 * with the search states of the way they share. Groups are equal when node, id and end are.
 */
final class EdgeGroup {
	private final Node2 node;
	private final Object id;
	private final boolean atTarget;
	private final List edges = new ArrayList();
	private final List states = new ArrayList();
	private final Set known = new HashSet();
	private boolean processed;
	double penalty;

	EdgeGroup(Node2 node, Object id, boolean atTarget) {
		this.node = node;
		this.id = id;
		this.atTarget = atTarget;
	}

	static List getEdges(EdgeGroup g) { return g.edges; }

	static boolean isProcessed(EdgeGroup g) { return g.processed; }

	static void setProcessed(EdgeGroup g, boolean processed) { g.processed = processed; }

	static void setPenalty(EdgeGroup g, double penalty) { g.penalty = penalty; }

	/** The states the group's way runs through now. */
	static Collection getStates(EdgeGroup g) { return g.states; }

	/** Every state the group's way ever ran through. */
	static Collection getKnownStates(EdgeGroup g) { return g.known; }

	void addState(SearchState state) {
		if (!states.contains(state)) states.add(state);
		known.add(state);
	}

	void removeState(SearchState state) { states.remove(state); }

	public boolean equals(Object o) {
		if (!(o instanceof EdgeGroup)) return false;
		EdgeGroup g = (EdgeGroup) o;
		return g.node == node && g.atTarget == atTarget && (id == null ? g.id == null : id.equals(g.id));
	}

	public int hashCode() { return System.identityHashCode(node) * 31 + (id == null ? 0 : id.hashCode()) + (atTarget ? 1 : 0); }
}
