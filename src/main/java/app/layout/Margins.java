package app.layout;

import app.graph.Node2;
import strip.LayoutGraph;

/**
 * Room kept free around a node on each of its four sides.
 */
public abstract class Margins {
	public final double left, top, right, bottom;

	protected Margins(double left, double top, double right, double bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/** The margins of the node: its clearance. */
	public static Margins of(LayoutGraph graph, Node2 node) { return Clearance.forNode(graph, node); }
}
