package app.layout.grid;

/**
 * A block of grid cells a node is assigned to: the rows from one row to another and the columns
 * from one column to another, both ends included.
 */
public final class Span {
	private final Row fromRow, toRow;

	private final Column fromColumn, toColumn;

	Span(Row fromRow, Column fromColumn, Row toRow, Column toColumn) {
		this.fromRow = fromRow;
		this.fromColumn = fromColumn;
		this.toRow = toRow;
		this.toColumn = toColumn;
	}

	public boolean equals(Object o) {
		if (!(o instanceof Span)) return false;
		Span s = (Span) o;
		return s.fromRow == fromRow && s.toRow == toRow && s.fromColumn == fromColumn && s.toColumn == toColumn;
	}

	public int hashCode() { return ((fromRow.index * 31 + toRow.index) * 31 + fromColumn.index) * 31 + toColumn.index; }

	/** For example "rows 1-2, columns 3-3". */
	public String toString() {
		return "rows " + fromRow.index + "-" + toRow.index + ", columns " + fromColumn.index + "-" + toColumn.index;
	}
}
