/*
 * Holds a rectangle by its minimum corner (x, y) plus width and height, so maxX is x + width.
 * Every accessor pair returns the same stored value. Containment and overlap tests include the
 * border.
 */
package app.geom;

/**
 * An immutable axis-parallel rectangle.
 */
public class BoundsRect {
	public final double x;

	public final double y;

	public final double width;

	public final double height;

	/** Same as {@link #x}. */
	public final double originX;

	public BoundsRect(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.originX = x;
	}

	public double x() { return x; }

	public double y() { return y; }

	public double getX() { return x; }

	public double getY() { return y; }

	public double minX() { return x; }

	public double minY() { return y; }

	public double maxX() { return x + width; }

	public double maxY() { return y + height; }

	public double width() { return width; }

	public double height() { return height; }

	public double getWidth() { return width; }

	public double getHeight() { return height; }

	/**
	 * Border points count: with [0, 0, 10, 10], the point (10, 5) is inside.
	 */
	public boolean contains(double px, double py) { return overlaps(x, y, width, height, px, py, true); }

	public boolean contains(Point p) { return contains(p.x, p.y); }

	/** True if the rectangles share a point. */
	public boolean overlaps(BoundsRect r) {
		// Rectangles that only touch count: [0, 0, 10, 10] and [10, 5, 4, 4] overlap because 10 <=
		// 10.
		return r.x <= maxX() && x <= r.maxX() && r.y <= maxY() && y <= r.maxY();
	}

	/** True if the rectangle holds the point; with closed, its border counts. */
	public static boolean overlaps(double x, double y, double width, double height, double px, double py,
			boolean closed) {
		// With [0, 0, 10, 10], px = 0 passes the closed test but fails the open one.
		return closed ? px >= x && px <= x + width && py >= y && py <= y + height
				: px > x && px < x + width && py > y && py < y + height;
	}

	public String toString() { return "[" + x + ", " + y + ", " + width + ", " + height + "]"; }
}
