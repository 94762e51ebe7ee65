package app.editor;

import app.graph.ListCell;

/**
 * The bend handler every edge tool context starts with: creates, inserts, removes, puts back and
 * moves the bends of an edge realizer in its bend list.
 */
public class DefaultBendHandler implements BendHandler {
	/** The fewest bends the edge may keep. */
	public int placeCount(EdgeLabelLayoutHolder hel) { return hel.minBendCount(); }

	/**
	 * Puts bend q into the list next to anchor: before it for i == 0, else after it. Without an anchor
	 * it goes to the end, or the front.
	 */
	public void placeWithOffsets(EdgeLabelLayoutHolder hel, BendPointList node, BendPoint q, BendPoint anchor, int i) {
		ListCell cell = node.cellOf(anchor);
		if (i == 0) node.insertBefore(q, cell); else node.insertAfter(q, cell);
		hel.invalidate();
	}

	/** Removes the bend from the list. */
	public BendPoint placeAt(EdgeLabelLayoutHolder hel, BendPointList node, BendPoint position) {
		node.remove(position);
		hel.invalidate();
		return position;
	}

	/** A new bend at (x, y) next to from, as {@link #placeWithOffsets} puts it. */
	public BendPoint placeScaled(EdgeLabelLayoutHolder hel, BendPointList node, double x, double y, BendPoint from,
			int idx) {
		BendPoint p = new BendPoint(hel, x, y);
		placeWithOffsets(hel, node, p, from, idx);
		return p;
	}

	/** A new bend at (x, y) in the path segment there, else at the end. */
	public BendPoint placeSized(EdgeLabelLayoutHolder hel, BendPointList node, double x, double y) {
		// Segment k (1-based) ends at bend k - 1; the last segment and a miss append.
		int seg = hel.hitSegment(x, y);
		return placeScaled(hel, node, x, y, seg > 0 && seg <= node.size() ? (BendPoint) node.get(seg - 1) : null, 0);
	}

	/** Moves the bend by (dx, dy). */
	public void placeRelative(EdgeLabelLayoutHolder hel, BendPointList node, BendPoint position, double dx, double dy) {
		position.moveTo(position.getX() + dx, position.getY() + dy);
	}
}
