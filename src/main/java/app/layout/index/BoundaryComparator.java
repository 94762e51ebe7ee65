package app.layout.index;

import app.util.IntCompare;
import java.util.Comparator;

class BoundaryComparator implements Comparator {
	
	BoundaryComparator() {
	}

	@Override
	public int compare(Object o1, Object o2) {
		// A CellMetrics without a primary item must have a secondary item, or building the sort
		// key throws.
		CellMetrics cb1 = (CellMetrics) o1;
		CellMetrics cb2 = (CellMetrics) o2;

		// Prefer the primary item's order, fall back to the secondary item's position
		return IntCompare.compare(
				cb1.getPrimaryItem() != null ? cb1.getPrimaryItem().getOrder() : cb1.getSecondaryItem().getPosition(),
				cb2.getPrimaryItem() != null ? cb2.getPrimaryItem().getOrder() : cb2.getSecondaryItem().getPosition());
	}
	
	
}
