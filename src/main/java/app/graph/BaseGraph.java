package app.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The base graph: a sequence of nodes and one of edges, kept with dense indices. Removed nodes
 * and edges keep their ends and can be reinserted. The last structural step can be undone and
 * redone.
 */
public class BaseGraph {
	private final ArrayList<Node2> nodeList = new ArrayList<>();

	private final ArrayList<Edge2> edgeList = new ArrayList<>();

	private final Map<Object, Object> properties = new HashMap<>();

	/** The hosts that show this graph. */
	protected final List<Object> observers = new ArrayList<>();

	/** Elements selected through {@link #selectEdge} or {@link #setSelected}. */
	protected final Set<Object> selection = new HashSet<>();

	/** Undo and redo of the last structural step; null when there is none. */
	private Runnable lastUndo, lastRedo;

	private boolean lastUndone;

	private boolean replaying;

	public BaseGraph() {
	}

	public NodeCursor nodes() { return new ArrayCursor.Nodes(nodeList.toArray()); }

	public EdgeCursor edges() { return new ArrayCursor.Edges(edgeList.toArray()); }

	public int nodeCount() { return nodeList.size(); }

	public int edgeCount() { return edgeList.size(); }

	public Node2 createNode() {
		Node2 v = new Node2(this);
		v.index = nodeList.size();
		reinsertNode(v);
		return v;
	}

	public Edge2 createEdge(Node2 source, Node2 target) {
		return new Edge2(this, source, null, target, null, 0, 0);
	}

	/** Adds a node that was removed, at its old place where the sequence still has it. */
	public void reinsertNode(final Node2 v) {
		v.graph = this;
		v.index = Math.min(v.index, nodeList.size());
		nodeList.add(v.index, v);
		reindex(nodeList, v.index);
		record(() -> removeNode(v), () -> reinsertNode(v));
	}

	/** Removes the node together with its edges. */
	public void removeNode(final Node2 v) {
		final ArrayList<Edge2> adjacent = new ArrayList<>(v.outList);
		for (Edge2 e : v.inList) if (!adjacent.contains(e)) adjacent.add(e);
		boolean outer = replaying;
		replaying = true;
		for (Edge2 e : adjacent) removeEdge(e);
		replaying = outer;
		nodeList.remove(v.index);
		reindex(nodeList, v.index);
		v.graph = null;
		record(() -> {
			reinsertNode(v);
			for (Edge2 e : adjacent) reinsertEdge(e);
		}, () -> removeNode(v));
	}

	/** Adds an edge between nodes of this graph: a new one, or one removed before at its old place. */
	public void reinsertEdge(final Edge2 e) {
		e.graph = this;
		e.index = Math.min(e.index, edgeList.size());
		edgeList.add(e.index, e);
		reindex(edgeList, e.index);
		e.source.outList.add(e);
		e.target.inList.add(e);
		record(() -> removeEdge(e), () -> reinsertEdge(e));
	}

	public void insertEdge(Edge2 e) { reinsertEdge(e); }

	public void removeEdge(final Edge2 e) {
		e.source.outList.remove(e);
		e.target.inList.remove(e);
		edgeList.remove(e.index);
		reindex(edgeList, e.index);
		e.graph = null;
		record(() -> reinsertEdge(e), () -> removeEdge(e));
	}

	/** Hides the edge; {@link #add} brings it back. */
	public void remove(Edge2 e) { removeEdge(e); }

	public void add(Edge2 e) { reinsertEdge(e); }

	public boolean contains(Edge2 e) { return e.graph == this; }

	/** Gives the edge new ends. */
	public void relink(final Edge2 e, Node2 source, Node2 target) {
		final Node2 oldSource = e.source, oldTarget = e.target;
		e.source.outList.remove(e);
		e.target.inList.remove(e);
		e.source = source;
		e.target = target;
		source.outList.add(e);
		target.inList.add(e);
		e.notifyChanged();
		record(() -> relink(e, oldSource, oldTarget), () -> relink(e, source, target));
	}

	/**
	 * Moves the listed nodes of this graph to the target graph. Edges between listed nodes move
	 * with them; edges to other nodes are removed.
	 */
	public void moveList(NodeList list, BaseGraph target) {
		boolean outer = replaying;
		replaying = true;
		ArrayList<Edge2> moved = new ArrayList<>();
		for (Object o : list) {
			Node2 v = (Node2) o;
			for (EdgeCursor c = v.edges(); c.ok(); c.next()) {
				Edge2 e = c.current();
				if (e.graph != this) continue;
				if (list.contains(e.opposite(v))) moved.add(e);
				removeEdge(e);
			}
		}
		for (Object o : list) {
			Node2 v = (Node2) o;
			removeNode(v);
			v.index = target.nodeCount();
			target.reinsertNode(v);
		}
		for (Edge2 e : moved) {
			e.index = target.edgeCount();
			target.reinsertEdge(e);
		}
		replaying = outer;
	}

	public void selectEdge(Edge2 e) { selection.add(e); }

	public void deselectEdge(Edge2 e) { selection.remove(e); }

	public boolean isSelected(Object o) { return selection.contains(o); }

	public void setSelected(Object o, boolean selected) {
		if (selected) selection.add(o); else selection.remove(o);
	}

	public void addObserver(app.editor.Host host) { observers.add(host); }

	public void removeObserver(app.editor.Host host) { observers.remove(host); }

	public void undoLast() {
		if (lastUndo != null && !lastUndone) {
			replay(lastUndo);
			lastUndone = true;
		}
	}

	public void redoLast() {
		if (lastRedo != null && lastUndone) {
			replay(lastRedo);
			lastUndone = false;
		}
	}

	public Object getProperty(Object key) { return properties.get(key); }

	public void setProperty(Object key, Object value) { properties.put(key, value); }

	public void removeProperty(Object key) { properties.remove(key); }

	private void replay(Runnable step) {
		replaying = true;
		try {
			step.run();
		} finally {
			replaying = false;
		}
	}

	private void record(Runnable undo, Runnable redo) {
		if (!replaying) {
			lastUndo = undo;
			lastRedo = redo;
			lastUndone = false;
		}
	}

	private static void reindex(ArrayList<?> list, int from) {
		for (int i = from; i < list.size(); i++) {
			Object o = list.get(i);
			if (o instanceof Node2) ((Node2) o).index = i; else ((Edge2) o).index = i;
		}
	}
}
