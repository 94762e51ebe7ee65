package strip;

import java.util.Comparator;

/**
 * Orders sweep items by their start, opening items before closing ones at the same x.
 */
final class SweepComparator implements Comparator {
	SweepComparator(Object owner) {
	}

	public int compare(Object o1, Object o2) {
		Interval a = (Interval) o1, b = (Interval) o2;
		int c = Double.compare(a.low, b.low);
		return c != 0 ? c : Integer.compare(a.rank(), b.rank());
	}
}
