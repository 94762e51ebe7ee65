package app.layout;

import app.editor.Graph;
import app.graph.Edge2;
import app.graph.Editor;
import app.graph.Node;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The hierarchy of a graph. A node is plain, a group (its children lie in the same graph and
 * name it as their parent) or a folder (its children lie in an inner graph). An inter-edge is an
 * edge whose real ends are other nodes than the ones it connects in its graph. A model registers
 * itself with its graph, and with every inner graph it gets.
 */
public class Model {
	private static final Map<Editor, Model> MODELS = new WeakHashMap<>();

	private final Graph root;

	private final Map<Node2, Node2> parents = new HashMap<>();

	private final Set<Node2> groups = new HashSet<>();

	private final Map<Node2, Editor> folders = new HashMap<>();

	private final Map<Edge2, Node2[]> interEdges = new HashMap<>();

	private final Map<Edge2, Map<Object, Object>> interEdgeData = new HashMap<>();

	private final Set<Editor> readOnly = new HashSet<>();

	public Model(Graph root) {
		this.root = root;
		MODELS.put(root, this);
	}

	/** The model of the graph, or null when it has none. */
	public static Model of(Graph graph) { return MODELS.get(graph); }

	public static Model forGraph(Graph graph) { return of(graph); }

	/** The top graph of the hierarchy. */
	public Graph getRoot() { return root; }

	/** The folder node whose inner graph is the graph; null for the top graph. */
	public Node2 getRoot(Graph graph) {
		for (Map.Entry<Node2, Editor> e : folders.entrySet()) if (e.getValue() == graph) return e.getKey();
		return null;
	}

	public Node2 root(Graph graph) { return getRoot(graph); }

	public boolean isReadOnly(Graph graph) { return readOnly.contains(graph); }

	/** A read-only graph refuses grouping. */
	public void setReadOnly(Graph graph, boolean flag) {
		if (flag) readOnly.add(graph); else readOnly.remove(graph);
	}

	// kinds of nodes

	/** True for a group or folder node; false for null. */
	public boolean isGroupNode(Node n) { return n != null && (groups.contains(n) || folders.containsKey(n)); }

	public boolean isGroup(Node2 n) { return isGroupNode(n); }

	public boolean isBranch(Node2 n) { return isGroupNode(n); }

	public boolean contains(Node2 n) { return isGroupNode(n); }

	public boolean canAlign(Node2 n) { return isGroupNode(n); }

	public boolean canPaste(Node2 n) { return isGroupNode(n); }

	public boolean isDropTarget(Node2 n) { return isGroupNode(n); }

	/** Makes the node a group, or a plain node again. */
	public void setGroup(Node2 n, boolean group) {
		if (group) groups.add(n); else groups.remove(n);
	}

	/** A group node whose children lie in its graph. */
	public boolean isLinked(Node2 n) { return groups.contains(n); }

	/** A folder node, with an inner graph. */
	public boolean isPresent(Node2 n) { return folders.containsKey(n); }

	/** The inner graph of a folder node, or null. */
	public Editor getEditor(Node2 n) { return folders.get(n); }

	public Editor getNestedGraph(Node2 n) { return getEditor(n); }

	/** Makes the node a folder with the given inner graph. */
	public void restoreNode(Node2 n, Editor inner) {
		groups.remove(n);
		folders.put(n, inner);
		MODELS.put(inner, this);
	}

	/** Makes the node plain. */
	public void deleteNode(Node2 n) {
		groups.remove(n);
		folders.remove(n);
	}

	/** Makes the node a group. */
	public void relinkNode(Node2 n) {
		folders.remove(n);
		groups.add(n);
	}

	/** The graph the node lies in. */
	public Editor getGraphOf(Node2 n) { return n.getGraph(); }

	// parents and children

	/** The group or folder the node lies in, or null at the top of the top graph. */
	public Node2 getParent(Node n) {
		Node2 p = parents.get(n);
		if (p == null && n instanceof Node2 && ((Node2) n).getGraph() != root) p = getRoot((Graph) ((Node2) n).getGraph());
		return p;
	}

	public Node2 parentOf(Node2 n) { return getParent(n); }

	public Node2 getParentGroup(Node2 n) { return getParent(n); }

	public Node2 partnerOf(Node2 n) { return getParent(n); }

	public Node2 mirror(Node2 n) { return getParent(n); }

	/** Puts the node into the group; null moves it to the top of its graph. */
	public void setParent(Node2 n, Node2 group) {
		if (group == null) parents.remove(n); else parents.put(n, group);
	}

	/** Puts the listed nodes into the group (none for null). */
	public void attach(NodeList nodes, Node2 group) {
		for (Object n : nodes) setParent((Node2) n, group);
	}

	public void addDropNodes(NodeList nodes, Node2 group) { attach(nodes, group); }

	/** The children of the group or folder in node order; for null, the top-level nodes. */
	public NodeCursor getChildren(Node group) {
		Editor graph = group == null ? root : folders.containsKey(group) ? folders.get(group) : ((Node2) group).getGraph();
		NodeList list = new NodeList();
		for (NodeCursor c = graph.nodes(); c.ok(); c.next()) if (getParent(c.node()) == group) list.add(c.node());
		return list.nodes();
	}

	public NodeCursor childrenOf(Node2 group) { return getChildren(group); }

	public NodeCursor childCursor(Node2 group) { return getChildren(group); }

	/** The nodes below the node (all nodes for null), parents before their children. */
	public Iterator nodeIterator(Node2 top) {
		List<Node2> list = new ArrayList<>();
		collect(top, true, list);
		return list.iterator();
	}

	/** The nodes of the graph, with those of nested groups and folders when recursive. */
	public NodeList getNodeList(Graph graph, boolean recursive) {
		List<Node2> list = new ArrayList<>();
		collect(getRoot(graph), recursive, list);
		NodeList nodes = new NodeList();
		nodes.addAll(list);
		return nodes;
	}

	private void collect(Node2 top, boolean recursive, List<Node2> into) {
		for (NodeCursor c = getChildren(top); c.ok(); c.next()) {
			into.add(c.node());
			if (recursive) collect(c.node(), true, into);
		}
	}

	/** True if ancestor is a proper ancestor of n. */
	public boolean isAncestor(Node2 ancestor, Node2 n) {
		for (Node2 p = getParent(n); p != null; p = getParent(p)) if (p == ancestor) return true;
		return false;
	}

	/** The next node after n, in node order, that lies in the same group; null at the end. */
	public Node2 nextInGroup(Node2 n) {
		Node2 parent = getParent(n);
		for (NodeCursor c = n.getGraph().nodes(); c.ok(); c.next()) {
			Node2 v = c.node();
			if (v.index() > n.index() && getParent(v) == parent) return v;
		}
		return null;
	}

	// inter-edges

	public boolean isInterEdge(Edge2 e) { return interEdges.containsKey(e); }

	public boolean isLayoutEdge(Edge2 e) { return isInterEdge(e); }

	/** The real source of the edge: its own source unless it is an inter-edge. */
	public Node2 sourceOf(Edge2 e) { return interEdges.containsKey(e) ? interEdges.get(e)[0] : e.source(); }

	public Node2 targetOf(Edge2 e) { return interEdges.containsKey(e) ? interEdges.get(e)[1] : e.target(); }

	public Node2 getRealSource(Edge2 e) { return sourceOf(e); }

	public Node2 getRealTarget(Edge2 e) { return targetOf(e); }

	/** Makes the edge an inter-edge between the given real ends. */
	public void reconnect(Edge2 e, Node2 source, Node2 target) { interEdges.put(e, new Node2[] { source, target }); }

	public void addInterEdge(Edge2 e, Node2 source, Node2 target) { reconnect(e, source, target); }

	public void changeInterEdge(Edge2 e, Node2 source, Node2 target) { reconnect(e, source, target); }

	/** Makes the edge an ordinary edge between its graph ends. */
	public void detach(Edge2 e) {
		interEdges.remove(e);
		interEdgeData.remove(e);
	}

	/** Values kept for an inter-edge under keys. */
	public Map<Object, Object> getInterEdgeData(Edge2 e) { return interEdgeData.computeIfAbsent(e, k -> new HashMap<>()); }
}
