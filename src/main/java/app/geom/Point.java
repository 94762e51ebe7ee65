/*
 * Holds fixed coordinates. The no-argument constructor, ORIGIN and DEFAULT all give (0, 0).
 */
package app.geom;

/**
 * An immutable point in the plane.
 */
public class Point {
	public static final Point ORIGIN = new Point(0, 0);

	public static final Point DEFAULT = ORIGIN;

	public final double x;

	public final double y;

	public Point() {
		this(0, 0);
	}

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() { return x; }

	public double getY() { return y; }

	public double x() { return x; }

	public double y() { return y; }

	public double distanceTo(double px, double py) { return distance(x, y, px, py); }

	public static double distance(double x1, double y1, double x2, double y2) {
		// Math.hypot avoids squaring overflow; from (0, 0) to (3, 4) it gives 5.
		return Math.hypot(x2 - x1, y2 - y1);
	}

	public boolean equals(Object o) {
		// Coordinates must match exactly; there is no tolerance.
		return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
	}

	public int hashCode() { return Double.hashCode(x) * 31 + Double.hashCode(y); }

	public String toString() { return "(" + x + ", " + y + ")"; }
}
