package app.layout.index;

import app.geom.BoundsRect;
import app.graph.Node2;

import java.util.ArrayList;
import java.util.List;

/**
 * The rectangles the router's stages add, each with a payload; the partition cuts the plane at
 * their borders, so a cell lies wholly inside or outside each of them.
 */
final class LayoutSink {
	private final List entries = new ArrayList();
	private double[] xs, ys;
	private List[][] buckets;

	void add(BoundsRect box, Object payload) { entries.add(new DataEntry(box, payload)); }

	/** All DataEntry items in the order added. */
	List entries() { return entries; }

	/** Sorts the entries into the cells of the grid cut at xs and ys, so cells find theirs fast. */
	void index(double[] xs, double[] ys) {
		this.xs = xs;
		this.ys = ys;
		buckets = new List[xs.length][ys.length];
		for (Object o : entries) {
			BoundsRect b = ((DataEntry) o).bounds();
			for (int i = Math.max(0, slot(xs, b.x)); i < xs.length - 1 && xs[i] < b.maxX(); i++)
				for (int j = Math.max(0, slot(ys, b.y)); j < ys.length - 1 && ys[j] < b.maxY(); j++) {
					if (buckets[i][j] == null) buckets[i][j] = new ArrayList();
					buckets[i][j].add(o);
				}
		}
	}

	/** The index of the last cut at or below v, -1 when there is none. */
	static int slot(double[] cuts, double v) {
		int i = java.util.Arrays.binarySearch(cuts, v);
		return i >= 0 ? i : -i - 2;
	}

	/** The DataEntry items whose rectangle shares area with the cell. */
	List entries(RoutingCell cell) {
		List result = new ArrayList();
		List candidates = entries;
		if (buckets != null) {
			int i = slot(xs, cell.getMinX()), j = slot(ys, cell.getMinY());
			boolean gridCell = i >= 0 && j >= 0 && i < xs.length - 1 && j < ys.length - 1;
			if (gridCell && xs[i + 1] >= cell.getMaxX() && ys[j + 1] >= cell.getMaxY())
				candidates = buckets[i][j] == null ? java.util.Collections.EMPTY_LIST : buckets[i][j];
		}
		for (Object o : candidates) {
			BoundsRect b = ((DataEntry) o).bounds();
			if (b.x < cell.getMaxX() && b.maxX() > cell.getMinX() && b.y < cell.getMaxY() && b.maxY() > cell.getMinY())
				result.add(o);
		}
		return result;
	}

	/** The nodes added with their box that share area with the cell. */
	List nodesIn(RoutingCell cell) {
		List result = new ArrayList();
		for (Object o : entries(cell))
			if (((DataEntry) o).value() instanceof Node2) result.add(((DataEntry) o).value());
		return result;
	}
}
