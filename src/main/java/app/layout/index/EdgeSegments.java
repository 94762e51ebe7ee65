package app.layout.index;

import app.geom.PathSegment;
import app.graph.Edge2;

/**
 * A run of consecutive path segments of one edge with the index of its first segment in the path.
 */
final class EdgeSegments {
	private final Edge2 edge;
	private final PathSegment[] segments;
	private final int start;

	EdgeSegments(Edge2 edge, PathSegment[] segments, int start, RouterMarker tag) {
		this.edge = edge;
		this.segments = segments;
		this.start = start;
	}

	static Edge2 edgeOf(EdgeSegments s) { return s.edge; }

	static PathSegment[] segmentsOf(EdgeSegments s) { return s.segments; }

	static int startOf(EdgeSegments s) { return s.start; }
}
