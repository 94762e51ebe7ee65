/*
 * Immutable record of a lower and an upper IndexedSegment with an anchor point and a level; minKey
 * and maxKey give the smaller and larger segment index, so indices 7 and 3 give 3 and 7.
 */
package app.layout.index;

import app.geom.Point;

class SegmentBounds {
	
	final IndexedSegment lower;
	final IndexedSegment upper;
	final Point anchor;
	final int level;
	
	private SegmentBounds(IndexedSegment lower, IndexedSegment upper, Point anchor, int level) {
		this.lower = lower;
		this.upper = upper;
		this.anchor = anchor;
		this.level = level;
	}
	
	public int minKey() {
		return Math.min(this.lower.index, this.upper.index);
	}
	
	public int maxKey() {
		return Math.max(this.lower.index, this.upper.index);
	}

	SegmentBounds(IndexedSegment lower, IndexedSegment upper, Point anchor, int level, RouterMarker access) {
		this(lower, upper, anchor, level);
	}
}
