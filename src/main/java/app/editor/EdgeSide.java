package app.editor;

/**
 * The side of its node box an edge end leaves through.
 */
public enum EdgeSide {
	LEFT, RIGHT, TOP, BOTTOM;

	/** The side a direction (dx, dy) points to; a direction as much across as along is LEFT or RIGHT. */
	public static EdgeSide of(double dx, double dy) {
		if (Math.abs(dx) >= Math.abs(dy)) return dx < 0 ? LEFT : RIGHT;
		return dy < 0 ? TOP : BOTTOM;
	}
}
