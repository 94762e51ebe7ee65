package app.layout.index;

import strip.EdgeLabelModel;

/**
 * Sink payload of an edge label with the factor of its crossing cost.
 */
final class LabelCost {
	private final EdgeLabelModel label;
	private final double factor;

	LabelCost(EdgeLabelModel label, double factor, RouterMarker tag) {
		this.label = label;
		this.factor = factor;
	}

	static Object labelOf(LabelCost c) { return c.label; }

	static double costOf(LabelCost c) { return c.factor; }
}
