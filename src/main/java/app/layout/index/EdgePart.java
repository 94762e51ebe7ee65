package app.layout.index;

import app.geom.PathSegment;
import app.graph.Edge2;

/**
 * A part of a routed edge: one segment of its path, with its index there.
 */
final class EdgePart {
	private final Edge2 edge;
	private final PathSegment segment;
	final int index;

	EdgePart(Edge2 edge, PathSegment segment, int index) {
		this.edge = edge;
		this.segment = segment;
		this.index = index;
	}

	static PathSegment nodeOf(EdgePart part) { return part.segment; }

	static Edge2 edge2Of(EdgePart part) { return part.edge; }
}
