package app.layout.index;

/**
 * Keys under which the router's stages store their per-cell results.
 */
final class NodeKeys implements CellKeys {
	/** Nodes whose box covers the cell. */
	static final Object nodes = "NodeKeys.nodes";
	/** Nodes whose clearance area reaches the cell without their box covering it. */
	static final Object clearanceNodes = "NodeKeys.clearanceNodes";
	static final Object gridCells = "NodeKeys.gridCells";
	static final Object gridRows = ROW;
	static final Object gridColumns = COLUMN;
	/** Edge labels over the cell, and their crossing-cost factors in the same order. */
	static final Object labelCrossingLabels = "NodeKeys.labelCrossingLabels";
	static final Object labelCrossingCosts = "NodeKeys.labelCrossingCosts";
	/** Node labels over the cell, and their crossing-cost factors in the same order. */
	static final Object nodeCrossingLabels = "NodeKeys.nodeCrossingLabels";
	static final Object nodeCrossingCosts = "NodeKeys.nodeCrossingCosts";
	/** Nodes whose box meets the cell, its border included. */
	static final Object NEIGHBORS = "NodeKeys.NEIGHBORS";
	/** Nodes that meet a neighbouring cell but not the cell itself. */
	static final Object CANDIDATES = "NodeKeys.CANDIDATES";

	private NodeKeys() {
	}
}
