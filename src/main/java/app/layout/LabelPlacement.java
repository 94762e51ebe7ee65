package app.layout;

import app.geom.Point;
import strip.PortConstraint;

/**
 * Where a port label sits: its centre as an offset from the node centre, and whether it shows.
 */
public final class LabelPlacement {
	/** Edge to the collection of LabelPlacements at its source end. */
	public static final Object sourceLabels = "LabelPlacement.sourceLabels";
	/** Edge to the collection of LabelPlacements at its target end. */
	public static final Object targetLabels = "LabelPlacement.targetLabels";

	private final double offsetX, offsetY;
	private final boolean visible;

	public LabelPlacement(double offsetX, double offsetY, boolean visible) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.visible = visible;
	}

	/** A visible label displaced by offset from the port at (x, y), given from the node centre. */
	public static LabelPlacement at(double x, double y, Point offset) {
		return new LabelPlacement(x + offset.x, y + offset.y, true);
	}

	/** The label of a port the constraint does not fix: none shows. */
	public static LabelPlacement of(PortConstraint constraint) { return new LabelPlacement(0, 0, false); }

	public boolean isVisible() { return visible; }

	public double offsetX() { return offsetX; }

	public double offsetY() { return offsetY; }
}
