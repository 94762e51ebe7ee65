package app.editor;

import app.geom.Point;

/**
 * A snap line that repeats the gap between two nodes (from spanStart to spanEnd) on the far side of
 * one of them, whose outer side is at anchor: an item snapped to it keeps the same gap.
 */
public class SegmentSnapLine extends SnapLine {
	private final double anchor;

	public SegmentSnapLine(byte orientation, byte kind, Point point, double low, double high, Object ref, double size,
			double spanEnd, double spanStart, double anchor) {
		super(orientation, kind, point, low, high, ref, size, spanStart, spanEnd);
		this.anchor = anchor;
	}

	/** The side of the node the repeated gap starts from. */
	public double getAnchor() { return anchor; }
}
