package app.layout.index;

import app.layout.grid.GridRow;

import java.util.Comparator;

/**
 * Orders partition grid rows by their start.
 */
final class RowComparator implements Comparator {
	RowComparator(GridCrossingStage owner) {
	}

	public int compare(Object a, Object b) { return Double.compare(((GridRow) a).start(), ((GridRow) b).start()); }
}
