package app.sort.order;

/**
 * Keys of the ordering step: per node (by index) and per edge (by index).
 */
class GraphState {
	int[] nodeRank;

	int[] edgeGroup;

	int[] edgeFlag;

	int[] edgeWeight;

	int[] edgeLevel;
}
