package app.geom;

/**
 * Cursor over the segments of a path; {@link #hasNext()} and {@link #valid()} tell whether it
 * stands on a segment.
 */
public class PathSegmentIterator {
	private final Path path;

	private int pos;

	PathSegmentIterator(Path path) {
		this.path = path;
	}

	public boolean valid() { return pos < path.size() - 1; }

	public boolean hasNext() { return valid(); }

	public PathSegment current() { return valid() ? path.segmentAt(pos) : null; }

	public void next() { pos++; }

	public void advance() { next(); }
}
