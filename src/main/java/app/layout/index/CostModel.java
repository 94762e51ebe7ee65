package app.layout.index;

/**
 * Per-edge cost settings of the router: the cost of a bend, the group penalties at the source
 * and at the target, the penalty for re-entering grid rows or columns and the weight of the
 * minimum-distance penalty. It is its own penalty table (penalties(), penalty()). Edges get theirs
 * from the graph's data map under {@link LayoutUtils#COST_MODEL_KEY}, else the router's default.
 */
class CostModel {
	double bendCost = 30;
	double sourceCost = 10, targetCost = 10;
	double reentryPenalty;
	double minDistanceWeight;

	double getSourceCost() { return sourceCost; }

	double getTargetCost() { return targetCost; }

	double bendCost() { return bendCost; }

	double reentryPenalty() { return reentryPenalty; }

	/** The weight of the minimum-distance penalty. */
	double weight() { return minDistanceWeight; }

	/** The cost of a step of a grouped edge away from its group's way. */
	double groupPenalty() { return Math.max(getSourceCost(), getTargetCost()); }

	CostModel penalties() { return this; }

	CostModel penalty() { return this; }

	/** True when the edge is routed from its target to its source. */
	boolean reversed() { return false; }
}
