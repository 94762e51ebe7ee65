package app.editor;

import app.geom.Point;

/**
 * The snap line through the centre of the gap between two nodes; the gap runs from spanStart to
 * spanEnd.
 */
public class SnapLine extends NodeSnapLine implements FixedSpan {
	private final double spanStart, spanEnd;

	public SnapLine(byte orientation, byte kind, Point point, double low, double high, Object ref, double size,
			double spanStart, double spanEnd) {
		super(orientation, kind, point, low, high, ref, size);
		this.spanStart = spanStart;
		this.spanEnd = spanEnd;
	}

	public double getSpanStart() { return spanStart; }

	public double getSpanEnd() { return spanEnd; }
}
