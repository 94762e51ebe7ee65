package app.layout.index;

import app.layout.grid.GridCell;

/**
 * Sink payload of a partition grid cell with its row and column index.
 */
final class CrossingEntry {
	private final GridCell cell;
	private final int row, column;

	CrossingEntry(GridCell cell, int row, int column, RouterMarker tag) {
		this.cell = cell;
		this.row = row;
		this.column = column;
	}

	static GridCell cellOf(CrossingEntry e) { return e.cell; }

	static int rowOf(CrossingEntry e) { return e.row; }

	static int columnOf(CrossingEntry e) { return e.column; }
}
