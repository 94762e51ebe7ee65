package app.geom;

import java.util.List;

/**
 * Cursor over the points of a path; {@link #hasNext()} tells whether it stands on a point.
 */
public class PathCursor {
	private final List<Point> points;

	private int pos;

	PathCursor(List<Point> points) {
		this.points = points;
	}

	public boolean hasNext() { return pos < points.size(); }

	public Point point() { return hasNext() ? points.get(pos) : null; }

	public void next() { pos++; }
}
