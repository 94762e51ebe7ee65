package app.layout;

/**
 * A port an edge end may attach at: fixed at an offset from the node centre, or free anywhere on
 * the allowed sides. Directions: 1 north, 2 south, 4 east, 8 west, 255 any side.
 */
public final class PortCandidate {
	/** Edge to the collection of candidates of its source end. */
	public static final Object SOURCE_KEY = "PortCandidate.SOURCE_KEY";
	/** Edge to the collection of candidates of its target end. */
	public static final Object TARGET_KEY = "PortCandidate.TARGET_KEY";

	private final boolean fixed;
	private final double xOffset, yOffset;
	private final int direction;

	private PortCandidate(boolean fixed, double xOffset, double yOffset, int direction) {
		this.fixed = fixed;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		this.direction = direction;
	}

	public static PortCandidate createFixed(double xOffset, double yOffset, int direction) {
		return new PortCandidate(true, xOffset, yOffset, direction);
	}

	public static PortCandidate createFree(int direction) { return new PortCandidate(false, 0, 0, direction); }

	public boolean isFixed() { return fixed; }

	public double getXOffset() { return xOffset; }

	public double getYOffset() { return yOffset; }

	public int getDirection() { return direction; }

	public int type() { return direction; }

	public boolean equals(Object o) {
		if (!(o instanceof PortCandidate)) return false;
		PortCandidate c = (PortCandidate) o;
		return c.fixed == fixed && c.xOffset == xOffset && c.yOffset == yOffset && c.direction == direction;
	}

	public int hashCode() { return Double.hashCode(xOffset * 31 + yOffset) * 31 + direction + (fixed ? 1 : 0); }

	public String toString() { return (fixed ? "fixed(" + xOffset + ", " + yOffset + ", " : "free(") + direction + ")"; }
}
