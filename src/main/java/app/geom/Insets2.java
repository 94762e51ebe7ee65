package app.geom;

/**
 * Distances from the four sides of a box.
 */
public class Insets2 {
	public final double top;

	public final double left;

	public final double bottom;

	public final double right;

	public Insets2(double top, double left, double bottom, double right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}
}
