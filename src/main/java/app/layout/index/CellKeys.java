package app.layout.index;

/**
 * Keys of data the router keeps on partition cells.
 */
interface CellKeys {
	/** Integer index of the partition grid row the cell lies in. */
	Object ROW = "CellKeys.ROW";
	/** Integer index of the partition grid column the cell lies in. */
	Object COLUMN = "CellKeys.COLUMN";
	/** Nodes routes through the cell must not lead to; null for none. */
	Object FORBIDDEN_NODES = "CellKeys.FORBIDDEN_NODES";
	/** Nodes routes through the cell should lead to; null for none. */
	Object PREFERRED_NODES = "CellKeys.PREFERRED_NODES";
}
