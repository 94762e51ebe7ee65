package app.layout.index;

import app.graph.DataMap;
import app.graph.Node2;
import app.layout.PortCandidate;
import strip.LayoutGraph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The port candidates of one node and those that routed edges already use. Nodes get theirs from
 * the graph's data map under {@link #KEY}, which the router fills for its run from the candidates
 * given under {@link RouterSettings#PORTS_KEY}.
 */
final class PortRegistry {
	static final Object KEY = "PortRegistry.KEY";

	private final List all;
	private final List used = new ArrayList();

	PortRegistry(Collection candidates) {
		all = new ArrayList(candidates);
	}

	/** The registry of the node, or null. */
	static PortRegistry forNode(Node2 node) {
		DataMap map = ((LayoutGraph) node.getGraph()).getDataMap(KEY);
		Object r = map == null ? null : map.get(node);
		return r instanceof PortRegistry ? (PortRegistry) r : null;
	}

	/** A new list of all candidates. */
	List getAll() { return new ArrayList(all); }

	Collection getUsed() { return used; }

	void add(PortCandidate candidate) { used.add(candidate); }

	void remove(PortCandidate candidate) { used.remove(candidate); }
}
