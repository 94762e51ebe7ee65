package app.layout;

import app.editor.Graph;
import app.editor.NodeData;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.BaseGraph;
import app.graph.Node;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.UndoableStep;
import app.geom.Insets2;
import java.awt.geom.Rectangle2D;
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
 * itself with its graph, and with every inner graph it gets. Grouping, dissolving, removing and
 * detaching run in an update bracket of the graph, which records them as one undo step.
 */
public class Model {
	private static final Map<BaseGraph, Model> MODELS = new WeakHashMap<>();

	private final Graph root;

	private final Map<Node2, Node2> parents = new HashMap<>();

	private final Set<Node2> groups = new HashSet<>();

	private final Map<Node2, BaseGraph> folders = new HashMap<>();

	private final Map<Edge2, Node2[]> interEdges = new HashMap<>();

	private final Map<Edge2, Map<Object, Object>> interEdgeData = new HashMap<>();

	private final Set<BaseGraph> readOnly = new HashSet<>();

	public Model(Graph root) {
		this.root = root;
		MODELS.put(root, this);
	}

	/** The model of the graph, or null when it has none. */
	public static Model of(BaseGraph graph) { return MODELS.get(graph); }

	public static Model forGraph(BaseGraph graph) { return of(graph); }

	/** The top graph of the hierarchy. */
	public Graph getRoot() { return root; }

	/** The folder node whose inner graph is the graph; null for the top graph. */
	public Node2 getRoot(Graph graph) {
		for (Map.Entry<Node2, BaseGraph> e : folders.entrySet()) if (e.getValue() == graph) return e.getKey();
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
	public BaseGraph getEditor(Node2 n) { return folders.get(n); }

	public BaseGraph getNestedGraph(Node2 n) { return getEditor(n); }

	/** Makes the node a folder with the given inner graph. */
	public void restoreNode(Node2 n, BaseGraph inner) {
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
	public BaseGraph getGraphOf(Node2 n) { return n.getGraph(); }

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
		BaseGraph graph = group == null ? root : folders.containsKey(group) ? folders.get(group) : ((Node2) group).getGraph();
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

	/** Gives the inter-edge new real ends; an end that lies in the edge's graph is also its graph end. */
	public void changeInterEdge(Edge2 e, Node2 source, Node2 target) {
		reconnect(e, source, target);
		BaseGraph g = e.getGraph();
		Node2 s = source != null && source.getGraph() == g ? source : e.source();
		Node2 t = target != null && target.getGraph() == g ? target : e.target();
		if (g != null && (s != e.source() || t != e.target())) g.relink(e, s, t);
	}

	/** Makes the edge an ordinary edge between its graph ends. */
	public void detach(Edge2 e) {
		interEdges.remove(e);
		interEdgeData.remove(e);
	}

	/** Values kept for an inter-edge under keys. */
	public Map<Object, Object> getInterEdgeData(Edge2 e) { return interEdgeData.computeIfAbsent(e, k -> new HashMap<>()); }

	// structural changes

	/**
	 * Puts the listed nodes into a new group node made around them in the graph, where the nodes
	 * had their nearest common parent. A listed node inside another listed one stays in it.
	 * Returns the group, or null for an empty list.
	 */
	public Node2 groupNodes(Graph graph, NodeList nodes) {
		List<Node2> tops = new ArrayList<>();
		for (Object o : nodes) if (!hasListedAncestor((Node2) o, nodes)) tops.add((Node2) o);
		if (tops.isEmpty()) return null;
		Node2 parent = getParent(tops.get(0));
		for (Node2 n : tops) while (parent != null && !isAncestor(parent, n)) parent = getParent(parent);
		Rectangle2D box = null;
		for (Node2 n : tops) {
			Rectangle2D b = graph.getCell(n).getBounds();
			if (box == null) box = b; else box.add(b);
		}
		GroupNode cell = new GroupNode();
		Insets2 in = cell.getPadding();
		cell.setBounds(box.getX() - in.left, box.getY() - in.top, box.getWidth() + in.left + in.right, box.getHeight() + in.top + in.bottom);
		graph.beginUpdate();
		try {
			Node2 group = graph.createNode(cell);
			remember(graph, group);
			groups.add(group);
			setParent(group, parent);
			for (Node2 n : tops) {
				remember(graph, n);
				setParent(n, group);
			}
			return group;
		} finally {
			graph.endUpdate();
		}
	}

	private boolean hasListedAncestor(Node2 n, NodeList nodes) {
		for (Node2 p = getParent(n); p != null; p = getParent(p)) if (nodes.contains(p)) return true;
		return false;
	}

	/**
	 * Removes the group or folder node; its children move to its parent (a folder's inner nodes
	 * first come into its graph). A plain node is left alone.
	 */
	public void dissolveGroup(Node group) {
		if (!isGroupNode(group)) return;
		Node2 g = (Node2) group;
		Graph graph = (Graph) g.getGraph();
		graph.beginUpdate();
		try {
			detach(g);
			Node2 parent = getParent(g);
			for (NodeCursor c = getChildren(g); c.ok(); c.next()) {
				remember(graph, c.node());
				setParent(c.node(), parent);
			}
			forget(graph, g);
			graph.removeNode(g);
		} finally {
			graph.endUpdate();
		}
	}

	/** Removes the listed nodes, and the content of listed groups, children before their parents. */
	public void removeNodes(NodeList nodes) {
		List<Node2> order = new ArrayList<>();
		for (Object o : nodes) collectRemoval((Node2) o, order);
		if (order.isEmpty()) return;
		Graph graph = (Graph) order.get(0).getGraph();
		graph.beginUpdate();
		try {
			for (Node2 n : order) {
				if (n.getGraph() == null) continue;
				Graph g = (Graph) n.getGraph();
				forget(graph, n);
				g.removeNode(n);
			}
		} finally {
			graph.endUpdate();
		}
	}

	private void collectRemoval(Node2 n, List<Node2> order) {
		if (order.contains(n) || n.getGraph() == null) return;
		if (groups.contains(n)) for (NodeCursor c = getChildren(n); c.ok(); c.next()) collectRemoval(c.node(), order);
		order.add(n);
	}

	/** Records the node's hierarchy state for undo and clears it. */
	private void forget(Graph graph, Node2 n) {
		remember(graph, n);
		parents.remove(n);
		groups.remove(n);
		folders.remove(n);
	}

	/**
	 * Opens a folder into a group: the nodes of its inner graph, with their cells, edges and edge
	 * realizers, move into the folder's graph, the top ones as its children. Edges between the
	 * moved nodes and others are dropped. Other nodes are left alone.
	 */
	public void detach(Node2 n) {
		BaseGraph inner = folders.get(n);
		if (inner == null) return;
		Graph graph = (Graph) n.getGraph();
		graph.beginUpdate();
		try {
			NodeList content = new NodeList(inner.nodes());
			List<Edge2> edges = new ArrayList<>();
			for (EdgeCursor c = inner.edges(); c.ok(); c.next()) edges.add(c.edge());
			for (Object o : content) {
				if (parents.get(o) != null) continue;
				remember(graph, (Node2) o);
				setParent((Node2) o, n);
			}
			remember(graph, n);
			folders.remove(n);
			groups.add(n);
			graph.record(new Move(inner, content, edges));
			inner.moveList(content, graph);
			if (!(inner instanceof Graph)) return;
			for (Object o : content) graph.setRealizer((Node2) o, ((Graph) inner).getCell((Node2) o));
			for (Edge2 e : edges) if (e.getGraph() == graph) graph.setRealizer(e, ((Graph) inner).getRealizer(e));
		} finally {
			graph.endUpdate();
		}
	}

	/** Undo command of opening a folder: undo puts the content back into the inner graph, redo takes it out. */
	private static final class Move implements UndoableStep {
		private final BaseGraph inner;

		private final NodeList nodes;

		private final List<Edge2> edges;

		Move(BaseGraph inner, NodeList nodes, List<Edge2> edges) {
			this.inner = inner;
			this.nodes = nodes;
			this.edges = edges;
		}

		public void doNothing() {
		}

		public void undo() {
			for (Object n : nodes) inner.reinsertNode((Node2) n);
			for (Edge2 e : edges) inner.reinsertEdge(e);
		}

		public void redo() {
			for (Edge2 e : edges) if (e.getGraph() == inner) inner.removeEdge(e);
			for (Object n : nodes) inner.removeNode((Node2) n);
		}
	}

	/** The content of the node as a layout sees it: the inner graph's nodes of a folder, none of others. */
	public Content layoutNodeOf(Node2 n) {
		BaseGraph inner = folders.get(n);
		return () -> inner == null ? new NodeList().nodes() : inner.nodes();
	}

	/** Nodes of a node's content. */
	public interface Content {
		NodeCursor nodeCursor();
	}

	/**
	 * Visits the nodes below the root (the top of the root graph for null) children before their
	 * parent, then sorts the callback's list into that order.
	 */
	public void sortAll(Node2 root, NodeData order) {
		visitAll(root, order);
		order.sort();
	}

	private void visitAll(Node2 top, NodeData order) {
		for (NodeCursor c = getChildren(top); c.ok(); c.next()) {
			if (!folders.containsKey(c.node())) visitAll(c.node(), order);
			order.visit(c.node());
		}
	}

	// undo

	/** Records, in the graph's open update bracket, a command that brings the node's state back. */
	private void remember(Graph graph, Node2 n) { graph.record(new Swap(n)); }

	/** Undo command: swaps a node's hierarchy state (parent, group, inner graph) with the saved one. */
	private final class Swap implements UndoableStep {
		private final Node2 node;

		private Node2 parent;

		private boolean group;

		private BaseGraph inner;

		Swap(Node2 node) {
			this.node = node;
			parent = parents.get(node);
			group = groups.contains(node);
			inner = folders.get(node);
		}

		public void doNothing() {
		}

		public void undo() {
			Node2 p = parents.get(node);
			boolean g = groups.contains(node);
			BaseGraph f = folders.get(node);
			setParent(node, parent);
			if (group) groups.add(node); else groups.remove(node);
			if (inner != null) folders.put(node, inner); else folders.remove(node);
			parent = p;
			group = g;
			inner = f;
		}

		public void redo() { undo(); }
	}
}
