/*
 * Adapts the rows of a grid to Slots so that one sizing routine can treat rows and columns alike:
 * first is a row's lead inset, second its trail inset, third its height.
 */
package app.layout2;

import app.layout.grid.Grid;
import app.layout.grid.Row;

/**
 * The rows of a grid as slots: lead and trail insets and height.
 */
final class RowSlots extends Slots {
	private final Grid grid;

	RowSlots(Grid grid) {
		this.grid = grid;
	}

	/**
	 * The slot handed out is the Row itself, which every setter and getter here casts back, so
	 * passing any other object throws ClassCastException.
	 */
	Object get(int index) { return grid.rowAt(index); }

	int size() { return grid.rows().size(); }

	void setFixed(Object slot, boolean fixed) { ((Row) slot).setFixed(fixed); }

	double getFirst(Object slot) { return ((Row) slot).getLeadInset(); }

	double getSecond(Object slot) { return ((Row) slot).getTrailInset(); }

	double getThird(Object slot) { return ((Row) slot).getHeight(); }

	void setFirst(Object slot, double value) { ((Row) slot).setLeadInset(value); }

	void setSecond(Object slot, double value) { ((Row) slot).setTrailInset(value); }

	void setThird(Object slot, double value) { ((Row) slot).setHeight(value); }
}
