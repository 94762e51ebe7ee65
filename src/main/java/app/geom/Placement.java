package app.geom;

/**
 * A rectangle turned in the plane: its anchor is the lower left corner and its up vector points
 * from the bottom side to the top side.
 */
public class Placement {
	private final double anchorX;

	private final double anchorY;

	private final double width;

	private final double height;

	private double upX;

	private double upY;

	/** An upright rectangle: up is (0, -1). */
	public Placement(double anchorX, double anchorY, double width, double height) {
		this(anchorX, anchorY, width, height, 0, -1);
	}

	public Placement(double anchorX, double anchorY, double width, double height, double upX, double upY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		this.width = width;
		this.height = height;
		this.upX = upX;
		this.upY = upY;
	}

	public double getWidth() { return width; }

	public double getHeight() { return height; }

	/** Turns the rectangle about its anchor by the angle (radians). */
	public void rotate(double angle) {
		double cos = Math.cos(angle), sin = Math.sin(angle);
		double x = upX * cos - upY * sin;
		upY = upX * sin + upY * cos;
		upX = x;
	}

	public Size size() { return new Size(width, height); }

	/** The smallest upright rectangle holding the turned one. */
	public BoundsRect bounds() {
		double wx = -upY * width, wy = upX * width, hx = upX * height, hy = upY * height;
		double minX = anchorX + Math.min(0, wx) + Math.min(0, hx), minY = anchorY + Math.min(0, wy) + Math.min(0, hy);
		return new BoundsRect(minX, minY, Math.abs(wx) + Math.abs(hx), Math.abs(wy) + Math.abs(hy));
	}

	public Point getCenter() {
		return new Point(anchorX + (-upY * width + upX * height) / 2, anchorY + (upX * width + upY * height) / 2);
	}
}
