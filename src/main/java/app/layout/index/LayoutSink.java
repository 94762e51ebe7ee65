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

	void add(BoundsRect box, Object payload) { entries.add(new DataEntry(box, payload)); }

	/** All DataEntry items in the order added. */
	List entries() { return entries; }

	/** The DataEntry items whose rectangle shares area with the cell. */
	List entries(NodeData cell) {
		List result = new ArrayList();
		for (Object o : entries) {
			BoundsRect b = ((DataEntry) o).bounds();
			if (b.x < cell.getMaxX() && b.maxX() > cell.getMinX() && b.y < cell.getMaxY() && b.maxY() > cell.getMinY())
				result.add(o);
		}
		return result;
	}

	/** The nodes added with their box that share area with the cell. */
	List nodesIn(NodeData cell) {
		List result = new ArrayList();
		for (Object o : entries(cell))
			if (((DataEntry) o).value() instanceof Node2) result.add(((DataEntry) o).value());
		return result;
	}
}
