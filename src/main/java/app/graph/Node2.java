package app.graph;

import java.util.ArrayList;

/**
 * A node of a {@link BaseGraph} graph with its incoming and outgoing edges.
 */
public class Node2 implements Node {
	BaseGraph graph;

	int index;

	final ArrayList<Edge2> outList = new ArrayList<>();

	final ArrayList<Edge2> inList = new ArrayList<>();

	protected Node2(BaseGraph graph) {
		this.graph = graph;
	}

	/** The position of this node in its graph's node sequence. */
	public int index() { return index; }

	public int getIndex() { return index; }

	public int id() { return index; }

	/** The graph that holds the node, or null once it is removed. */
	public BaseGraph getGraph() { return graph; }

	public BaseGraph graph() { return graph; }

	public BaseGraph getOwner() { return graph; }

	public Object getKey() { return this; }

	/** Outgoing edges first, then incoming ones; each edge remembers at which end it was met. */
	public EdgeCursor edges() {
		ArrayList<Edge2> all = new ArrayList<>(outList);
		all.addAll(inList);
		for (Edge2 e : outList) {
			e.walkNode = this;
			e.walkIn = false;
		}
		for (Edge2 e : inList) {
			e.walkNode = this;
			e.walkIn = true;
		}
		return new ArrayCursor.Edges(all.toArray());
	}

	public EdgeCursor removal() { return edges(); }

	public EdgeCursor inEdges() { return new ArrayCursor.Edges(inList.toArray()); }

	public EdgeCursor outEdges() { return new ArrayCursor.Edges(outList.toArray()); }

	public EdgeCursor outgoingEdges() { return outEdges(); }

	public int inDegree() { return inList.size(); }

	public int outDegree() { return outList.size(); }

	public int getEdgeCount() { return inList.size() + outList.size(); }

	public Edge2 firstInEdge() { return inList.isEmpty() ? null : inList.get(0); }

	public Edge2 firstOutEdge() { return outList.isEmpty() ? null : outList.get(0); }

	/** The first edge of the walk {@link Edge2#nextEdge()} continues: outgoing, then incoming. */
	public Edge2 firstEdge() {
		Edge2 e = outList.isEmpty() ? firstInEdge() : outList.get(0);
		if (e != null) {
			e.walkNode = this;
			e.walkIn = outList.isEmpty();
		}
		return e;
	}

	public String toString() { return "n" + index; }
}
