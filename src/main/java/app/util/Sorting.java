/*
 * Sorts a list in place with a comparator by handing it to Collections.sort, which is stable.
 */
package app.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stable sorting of lists.
 */
public final class Sorting {
	private Sorting() {
	}

	public static void sort(List list, Comparator comparator) {
		Collections.sort(list, comparator);
	}
}
