package app.geom;

import java.util.ArrayList;
import java.util.List;

/**
 * A polyline through a sequence of points.
 */
public class Path {
	private final List<Point> points;

	public Path(List<Point> points) {
		this.points = new ArrayList<>(points);
	}

	/** The number of points. */
	public int size() { return points.size(); }

	public double length() {
		double sum = 0;
		for (int i = 1; i < points.size(); i++) sum += segmentAt(i - 1).getLength();
		return sum;
	}

	/** The segment from point i to point i + 1. */
	public PathSegment segmentAt(int i) { return new PathSegment(points.get(i), points.get(i + 1)); }

	public PathCursor cursor() { return new PathCursor(points); }

	public PathSegmentIterator segmentIterator() { return new PathSegmentIterator(this); }

	public PathSegmentIterator iterator() { return segmentIterator(); }
}
