package app.geom;

/**
 * A straight segment between two points.
 */
public class PathSegment {
	private final Point start;

	private final Point end;

	public PathSegment(Point start, Point end) {
		this.start = start;
		this.end = end;
	}

	public Point getStart() { return start; }

	public Point getEnd() { return end; }

	public Point endPoint() { return end; }

	public double getLength() { return Point.distance(start.x, start.y, end.x, end.y); }

	/** True if the segment meets the rectangle. */
	public boolean intersects(BoundsRect r) {
		return new java.awt.geom.Line2D.Double(start.x, start.y, end.x, end.y)
				.intersects(r.x, r.y, r.width, r.height) || r.contains(start);
	}
}
