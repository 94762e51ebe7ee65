package app.editor;

import app.geom.Point;

/**
 * Settings and state of snapping while items move: the margin snap lines reach beyond the nodes
 * they come from, which kinds of snap lines are made (node centres, gaps between nodes), and the
 * reference point guide lines are drawn through.
 */
public class SnapSettings {
	private double margin = 5;

	private boolean nodeSnapEnabled = true, segmentSnapEnabled = true;

	private Point referencePoint = Point.ORIGIN;

	public double getMargin() { return margin; }

	public void setMargin(double margin) { this.margin = margin; }

	public boolean isNodeSnapEnabled() { return nodeSnapEnabled; }

	/** Whether lines through node centres (mirrored centres, midpoints) are made. */
	public void setNodeSnapEnabled(boolean enabled) { nodeSnapEnabled = enabled; }

	public boolean isSegmentSnapEnabled() { return segmentSnapEnabled; }

	/** Whether lines from the gaps between nodes (gap centres, repeated gaps) are made. */
	public void setSegmentSnapEnabled(boolean enabled) { segmentSnapEnabled = enabled; }

	public Point getReferencePoint() { return referencePoint; }

	public void setReferencePoint(Point p) { referencePoint = p; }

	static double getMargin(SnapSettings s) { return s.margin; }

	static boolean isNodeSnapEnabled(SnapSettings s) { return s.nodeSnapEnabled; }

	static boolean isSegmentSnapEnabled(SnapSettings s) { return s.segmentSnapEnabled; }
}
