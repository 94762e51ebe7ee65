package app.layout.index;

import app.layout.grid.GridColumn;

import java.util.Comparator;

/**
 * Orders partition grid columns by their start.
 */
final class ColumnComparator implements Comparator {
	ColumnComparator(GridCrossingStage owner) {
	}

	public int compare(Object a, Object b) {
		return Double.compare(((GridColumn) a).start(), ((GridColumn) b).start());
	}
}
