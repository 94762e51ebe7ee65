package app.layout.grid;

/**
 * The cell where a row and a column of a {@link Grid} cross. Two cells of the same row and column
 * are equal.
 */
public final class GridCell {
	private final GridRow row;

	private final GridColumn column;

	GridCell(GridRow row, GridColumn column) {
		this.row = row;
		this.column = column;
	}

	public boolean equals(Object o) {
		return o instanceof GridCell && ((GridCell) o).row == row && ((GridCell) o).column == column;
	}

	public int hashCode() { return System.identityHashCode(row) * 31 + System.identityHashCode(column); }
}
