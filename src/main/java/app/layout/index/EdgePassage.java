package app.layout.index;

import app.graph.Edge2;

/**
 * The passage of an edge through a partition cell: the side it enters by and the side by which it
 * enters the next cell (equal for a straight run), the tracks of both crossings, and the index of
 * its first path segment there. Sides and tracks are null at a route end inside the cell.
 */
final class EdgePassage {
	final Edge2 edge;
	final RoutingCell cell;
	final Side in, out;
	final Track inTrack, outTrack;
	final int segmentIndex;

	EdgePassage(Edge2 edge, RoutingCell cell, Side in, Side out, Track inTrack, Track outTrack, int segmentIndex) {
		this.edge = edge;
		this.cell = cell;
		this.in = in;
		this.out = out;
		this.inTrack = inTrack;
		this.outTrack = outTrack;
		this.segmentIndex = segmentIndex;
	}

	/** The track the edge enters the cell by. */
	Track getTrack() { return inTrack; }

	/**
	 * True if the edge runs straight through the cell, crossing it vertically or horizontally, or
	 * runs along a stretch of one of its borders.
	 */
	boolean crosses(boolean vertically) {
		if (in != null && out != null && inTrack.isVertical() == outTrack.isVertical() && inTrack.label() == outTrack.label()) {
			double a = inTrack.interval().min(), b = outTrack.interval().min();
			Interval along = cell.getSide(in).interval().intersect(new Interval(Math.min(a, b), Math.max(a, b)));
			return along != null && along.length() > 1.0E-6 && inTrack.isVertical() == vertically;
		}
		return in != null && in == out && (in == Side.TOP || in == Side.BOTTOM) == vertically;
	}
}
