package app.layout.index;

import app.graph.DataMap;
import app.graph.Edge2;

/**
 * The cost model of an edge of a group: the original one, seen from the end the group shares
 * (an edge grouped at its target is routed from there, so source and target costs swap), with
 * the penalty its group charges.
 */
final class GroupCostModel extends CostModel {
	private final PolylineRouterStage owner;
	private final CostModel original;
	private final Edge2 edge;
	private final boolean atTarget;

	GroupCostModel(PolylineRouterStage owner, CostModel original, Edge2 edge, boolean atTarget) {
		this.owner = owner;
		this.original = original;
		this.edge = edge;
		this.atTarget = atTarget;
	}

	double getSourceCost() { return atTarget ? original.getTargetCost() : original.getSourceCost(); }

	double getTargetCost() { return atTarget ? original.getSourceCost() : original.getTargetCost(); }

	double bendCost() { return original.bendCost(); }

	double reentryPenalty() { return original.reentryPenalty(); }

	double weight() { return original.weight(); }

	double groupPenalty() {
		DataMap groups = owner.context() == null ? null : owner.context().getGraph().getDataProvider(RouterSettings.LAYOUT_KEY);
		Object group = groups == null ? null : groups.get(edge);
		return group instanceof EdgeGroup ? ((EdgeGroup) group).penalty : original.groupPenalty();
	}

	boolean reversed() { return atTarget; }
}
