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

	public Point startPoint() { return start; }

	/** The smallest rectangle holding the segment. */
	public BoundsRect bounds() {
		return new BoundsRect(Math.min(start.x, end.x), Math.min(start.y, end.y), Math.abs(end.x - start.x),
				Math.abs(end.y - start.y));
	}

	/** True if the segment's bounds share a point with the rectangle. */
	public boolean overlaps(BoundsRect r) { return bounds().overlaps(r); }

	/**
	 * A point the two segments share, or null when they do not meet. Crossing segments give their
	 * crossing; segments on one line give the first shared point of the first segment.
	 */
	public static Point intersection(PathSegment a, PathSegment b) {
		double dx = a.end.x - a.start.x, dy = a.end.y - a.start.y;
		double ex = b.end.x - b.start.x, ey = b.end.y - b.start.y;
		double det = dx * ey - dy * ex;
		if (Math.abs(det) > 1e-12) {
			double t = ((b.start.x - a.start.x) * ey - (b.start.y - a.start.y) * ex) / det;
			double u = ((b.start.x - a.start.x) * dy - (b.start.y - a.start.y) * dx) / det;
			return t < -1e-9 || t > 1 + 1e-9 || u < -1e-9 || u > 1 + 1e-9 ? null
					: new Point(a.start.x + t * dx, a.start.y + t * dy);
		}
		if (!new java.awt.geom.Line2D.Double(a.start.x, a.start.y, a.end.x, a.end.y).intersectsLine(b.start.x,
				b.start.y, b.end.x, b.end.y)) return null;
		if (b.bounds().contains(a.start)) return a.start;
		if (b.bounds().contains(a.end)) return a.end;
		return b.start;
	}

	public double getLength() { return Point.distance(start.x, start.y, end.x, end.y); }

	/** True if the segment meets the rectangle. */
	public boolean intersects(BoundsRect r) {
		return new java.awt.geom.Line2D.Double(start.x, start.y, end.x, end.y)
				.intersects(r.x, r.y, r.width, r.height) || r.contains(start);
	}
}
