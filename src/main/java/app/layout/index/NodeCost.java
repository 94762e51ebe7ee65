package app.layout.index;

import app.layout.NodeLabelLayout;

/**
 * Sink payload of a node label with the factor of its crossing cost.
 */
final class NodeCost {
	private final NodeLabelLayout label;
	private final double factor;

	NodeCost(NodeLabelLayout label, double factor, RouterMarker tag) {
		this.label = label;
		this.factor = factor;
	}

	static Object labelOf(NodeCost c) { return c.label; }

	static double costOf(NodeCost c) { return c.factor; }
}
