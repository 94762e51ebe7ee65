package app.layout;

import app.graph.DataMap;
import app.graph.Node2;
import app.graph.NodeCursor;
import strip.LayoutGraph;

/**
 * The extra room an edge router keeps free around one node, on top of its global clearance. Nodes
 * get theirs from the graph's data map under {@link #KEY}.
 */
public final class Clearance extends Margins {
	/** Graph data map from node to its Clearance. */
	public static final Object KEY = "Clearance.KEY";

	public static final Clearance DEFAULT = new Clearance(0, 0, 0, 0);

	public Clearance(double left, double top, double right, double bottom) {
		super(left, top, right, bottom);
	}

	/** True if some node of the graph has a clearance other than the default. */
	public static boolean anyIn(LayoutGraph graph) {
		if (graph.getDataMap(KEY) == null) return false;
		for (NodeCursor c = graph.nodes(); c.ok(); c.next())
			if (!DEFAULT.equals(forNode(graph, c.node()))) return true;
		return false;
	}

	/** The node's clearance, never null. */
	public static Clearance forNode(LayoutGraph graph, Node2 node) {
		DataMap map = graph.getDataMap(KEY);
		Object c = map == null ? null : map.get(node);
		return c instanceof Clearance ? (Clearance) c : DEFAULT;
	}

	public boolean equals(Object o) {
		if (!(o instanceof Clearance)) return false;
		Clearance c = (Clearance) o;
		return c.left == left && c.top == top && c.right == right && c.bottom == bottom;
	}

	public int hashCode() { return Double.hashCode(left + 3 * top + 5 * right + 7 * bottom); }
}
