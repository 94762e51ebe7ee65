package app.editor;

import app.graph.Edge2;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.Model;
import app.util.Cursors;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;

/**
 * State of an incremental walk over a hierarchy: the root, the visited nodes (by index), the
 * work still pending, and the steps that continue the walk.
 */
class NodeGraph {
	final Node2 root;

	final BitSet visited = new BitSet();

	/** Nodes and edges reached but not yet handled; the walk pauses while there are any. */
	final ArrayDeque<Object> pending = new ArrayDeque<>();

	final ArrayDeque<Object> queue = pending;

	/** The steps (NodeIterators) that continue the walk. */
	final ArrayList<Object> steps = new ArrayList<>();

	/** Maps a node to the node the walk stands for it; here every node stands for itself. */
	final Index nodeIndex = new Index();

	final Index nodes = nodeIndex;

	/** The key of the node the walk is at. */
	final Key cursor = new Key();

	final Hierarchy graph;

	NodeGraph(Model model, Node2 root) {
		this.graph = new Hierarchy(model);
		this.root = root;
	}

	static Node2 root(NodeGraph g) { return g.root; }

	Node2 getRoot() { return root; }

	/** Marks the edge's target visited and queues it for handling. */
	void visitEdge(Edge2 e) {
		if (!visited.get(e.target().index())) process(e.target());
	}

	void process(Edge2 e) { visitEdge(e); }

	void process(Node2 n) {
		visited.set(n.index());
		pending.add(n);
	}

	static final class Index {
		Node2 find(Node2 n) { return n; }

		Node2 nodeAt(Node2 n) { return find(n); }
	}

	static final class Key {
		Object value;

		void set(Object key) { value = key; }
	}

	/** The hierarchy the walk descends: children of a node, group nodes as batch boundaries. */
	static final class Hierarchy {
		private final Model model;

		Hierarchy(Model model) {
			this.model = model;
		}

		NodeCursor childrenOf(Node2 n) { return model.getChildren(n); }

		Iterator iterate(NodeCursor c) { return Cursors.asIterator(c); }

		boolean isBoundary(Node2 n) { return model.isGroupNode(n); }
	}
}
