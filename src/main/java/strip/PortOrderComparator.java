package strip;

import java.util.Comparator;

/**
 * Orders the slots crossing a strip border by their y.
 */
final class PortOrderComparator implements Comparator {
	PortOrderComparator(StripLayouter owner) {
	}

	public int compare(Object o1, Object o2) {
		return Double.compare(((PortSlot) o1).y, ((PortSlot) o2).y);
	}
}
