package app.geom;

import java.awt.geom.Rectangle2D;

/**
 * Rectangle helpers.
 */
public final class RectUtil {
	private RectUtil() {
	}

	/** Stores the union of a and b in result; an empty rectangle (negative size) is ignored. */
	public static void union(Rectangle2D a, Rectangle2D b, Rectangle2D result) {
		boolean emptyA = a.getWidth() < 0 || a.getHeight() < 0;
		boolean emptyB = b.getWidth() < 0 || b.getHeight() < 0;
		if (emptyA && emptyB) {
			result.setRect(a);
		} else if (emptyA) {
			result.setRect(b);
		} else if (!emptyB) {
			Rectangle2D.union(a, b, result);
		} else {
			result.setRect(a);
		}
	}
}
