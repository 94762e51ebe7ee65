package app.layout2;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders tables (ForestNode) by how many leaf headers they have on the shared side (rows when
 * reversed, else columns), most first, so that shared slots are sized by the largest table first.
 */
final class LevelComparator implements Comparator {
	private final TreeLayout layout;

	private final boolean reversed;

	LevelComparator(TreeLayout layout, boolean reversed) {
		this.layout = layout;
		this.reversed = reversed;
	}

	public int compare(Object o1, Object o2) { return Integer.compare(levels(o2), levels(o1)); }

	private int levels(Object root) {
		Map metrics = reversed ? TreeLayout.leftMetricsOf(layout) : TreeLayout.rightMetricsOf(layout);
		return ((Metrics) metrics.get(root)).items.size();
	}
}
