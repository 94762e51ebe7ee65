package app.graph;

import java.util.ArrayList;

/**
 * A directed edge of a {@link BaseGraph} graph.
 */
public class Edge2 implements Edge {
	BaseGraph graph;

	Node2 source;

	Node2 target;

	int index;

	/** The node whose edges {@link #nextEdge()} walks. */
	Node2 walkNode;

	boolean walkIn;

	/**
	 * Creates the edge in the graph. The reference edges and directions name an insert position
	 * at each end; the edge is always added at the end of both adjacency lists.
	 */
	protected Edge2(BaseGraph graph, Node2 source, Edge2 sourceRef, Node2 target, Edge2 targetRef,
			int sourceDir, int targetDir) {
		this.source = source;
		this.target = target;
		if (graph != null) {
			index = graph.edgeCount();
			graph.insertEdge(this);
		}
	}

	/** Creates a copy of this edge between the given nodes of another graph. */
	public Edge2 createChild(BaseGraph graph, Node2 source, Node2 target) {
		return new Edge2(graph, source, null, target, null, 0, 0);
	}

	/** Called after the edge's ends changed. */
	protected void notifyChanged() {
	}

	public Node2 source() { return source; }

	public Node2 getSource() { return source; }

	public Node2 start() { return source; }

	public Node2 target() { return target; }

	public Node2 getTarget() { return target; }

	public Node2 end() { return target; }

	public Node2 opposite(Node2 node) { return node == source ? target : source; }

	/** The end opposite the source, i.e. the target. */
	public Node2 opposite() { return opposite(source); }

	public BaseGraph getGraph() { return graph; }

	public int index() { return index; }

	public int getIndex() { return index; }

	/** True if the last walk over a node's edges ({@link Node2#edges()}) met this edge at its source. */
	public boolean isSource() { return walkNode == source && !walkIn; }

	/** True while the edge belongs to a graph. */
	public boolean isOwned() { return graph != null; }

	public boolean isSelfLoop() { return source == target; }

	public boolean isLoop() { return isSelfLoop(); }

	/** An edge of the base graph carries no restriction. */
	public boolean isUnrestricted() { return true; }

	public Edge2 nextOutEdge() { return after(source.outList); }

	public Edge2 nextInEdge() { return after(target.inList); }

	/** The next edge at the node whose walk began with {@link Node2#firstEdge()}. */
	public Edge2 nextEdge() {
		Node2 v = walkNode != null ? walkNode : source;
		boolean in = walkIn || v != source;
		Edge2 e;
		if (!in && v.outList.indexOf(this) + 1 < v.outList.size()) {
			e = v.outList.get(v.outList.indexOf(this) + 1);
		} else {
			e = in ? after(v.inList) : v.firstInEdge();
			in = true;
		}
		if (e != null) {
			e.walkNode = v;
			e.walkIn = in;
		}
		return e;
	}

	private Edge2 after(ArrayList<Edge2> list) {
		int i = list.indexOf(this);
		return i >= 0 && i + 1 < list.size() ? list.get(i + 1) : null;
	}

	public String toString() { return source + "->" + target; }
}
