/*
 * Draws itself as a rectangle by handing its inherited bounds, its scale and the painter's style
 * to the painter of its owning PaintLayer.
 */
package app.editor;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class RectanglePainter extends Rectangle implements Drawable {
	
	public double scale;
	int index;
	private final PaintLayer outer;

	RectanglePainter(final PaintLayer outer$) {
		this.outer = outer$;
	}

	public void paint(final Graphics2D ctx) {
		PaintLayer.getPainter(this.outer).paintRectangle(ctx, x, y, width, height, scale, PaintLayer.getPainter(this.outer).style);
	}
}
