package app.layout;

import app.editor.Graph;
import app.graph.Node;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The hierarchy of a graph: which nodes are groups and which group each node lies in. A model
 * registers itself with its graph when it is created.
 */
public class Model {
	private static final Map<Graph, Model> MODELS = new WeakHashMap<>();

	private final Graph graph;

	private final Map<Node2, Node2> parents = new HashMap<>();

	private final Set<Node2> groups = new HashSet<>();

	public Model(Graph graph) {
		this.graph = graph;
		MODELS.put(graph, this);
	}

	/** The model of the graph, or null when it has none. */
	public static Model of(Graph graph) { return MODELS.get(graph); }

	public static Model forGraph(Graph graph) { return of(graph); }

	public Graph getRoot() { return graph; }

	// groups

	/** True for a group node; false for null. */
	public boolean isGroupNode(Node n) { return n != null && groups.contains(n); }

	public boolean isGroup(Node2 n) { return isGroupNode(n); }

	public boolean isBranch(Node2 n) { return isGroupNode(n); }

	public void setGroup(Node2 n, boolean group) {
		if (group) groups.add(n); else groups.remove(n);
	}

	// parents and children

	/** The group the node lies in, or null at top level. */
	public Node2 getParent(Node n) { return parents.get(n); }

	public Node2 parentOf(Node2 n) { return getParent(n); }

	public Node2 getParentGroup(Node2 n) { return getParent(n); }

	/** Puts the node into the group; null moves it to top level. */
	public void setParent(Node2 n, Node2 group) {
		if (group == null) parents.remove(n); else parents.put(n, group);
	}

	/** The children of the group in node order; for null, the top-level nodes. */
	public NodeCursor getChildren(Node group) {
		NodeList list = new NodeList();
		for (NodeCursor c = graph.nodes(); c.ok(); c.next()) if (parents.get(c.node()) == group) list.add(c.node());
		return list.nodes();
	}

	public NodeCursor childrenOf(Node2 group) { return getChildren(group); }

	public NodeCursor childCursor(Node2 group) { return getChildren(group); }

	/** True if ancestor is a proper ancestor of n. */
	public boolean isAncestor(Node2 ancestor, Node2 n) {
		for (Node2 p = getParent(n); p != null; p = getParent(p)) if (p == ancestor) return true;
		return false;
	}

	/** The next node after n, in node order, that lies in the same group; null at the end. */
	public Node2 nextInGroup(Node2 n) {
		Node2 parent = getParent(n);
		for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
			Node2 v = c.node();
			if (v.index() > n.index() && getParent(v) == parent) return v;
		}
		return null;
	}
}
