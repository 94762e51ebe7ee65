/*
 * Presents a grid's columns as generic slots: each slot is a Column of the grid, and the first,
 * second and third values are its lead inset, trail inset and width, read and written straight on
 * the column.
 */
package app.layout2;

import app.layout.grid.Column;
import app.layout.grid.Grid;

/**
 * The columns of a grid as slots: lead and trail insets and width.
 */
final class ColumnSlots extends Slots {
	private final Grid grid;

	ColumnSlots(Grid grid) {
		this.grid = grid;
	}

	Object get(int index) { return grid.columnAt(index); }

	int size() { return grid.columns().size(); }

	/**
	 * Each slot argument must be a Column, as get returns; any other object fails the cast.
	 */
	void setFixed(Object slot, boolean fixed) { ((Column) slot).setFixed(fixed); }

	double getFirst(Object slot) { return ((Column) slot).getLeadInset(); }

	double getSecond(Object slot) { return ((Column) slot).getTrailInset(); }

	double getThird(Object slot) { return ((Column) slot).getWidth(); }

	void setFirst(Object slot, double value) { ((Column) slot).setLeadInset(value); }

	void setSecond(Object slot, double value) { ((Column) slot).setTrailInset(value); }

	void setThird(Object slot, double value) { ((Column) slot).setWidth(value); }
}
