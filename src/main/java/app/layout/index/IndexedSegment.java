/*
 * A PathSegment tagged with a final integer index. The package-visible constructors take an extra
 * RouterMarker and delegate to private ones, which build from two points or from an existing
 * segment's endpoints.
 */
package app.layout.index;

import app.geom.PathSegment;
import app.geom.Point;

class IndexedSegment extends PathSegment {
	
	final int index;
	
	private IndexedSegment(PathSegment segment, int i) {
		this(segment.getStart(), segment.getEnd(), i);
	}

	private IndexedSegment(Point p1, Point p2, int i) {
		super(p1, p2);
		this.index = i;
	}

	IndexedSegment(Point p1, Point p2, int i, RouterMarker access) {
		this(p1, p2, i);
	}

	IndexedSegment(PathSegment segment, int i, RouterMarker access) {
		this(segment, i);
	}
}
