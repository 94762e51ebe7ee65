/*
 * A cell that counts any point inside its shape as a hit, reports its own location for that hit,
 * and draws no handles.
 */
package app.editor;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

final class HitShape extends Cell {

	HitShape() {
	}

	HitShape( Cell template) {
		super(template);
	}

	@Override
	public Cell copy( Cell template) {
		// Returning HitShape keeps this hit behavior in copies.
		return new HitShape(template);
	}

	@Override
	public boolean hitTest( double x, double y, double handleWidth, double handleHeight, Point2D result) {

		// A hit inside the shape reports the shape's own location.
		if ( contains(x, y)) {
			result.setLocation(getX(), getY());
			return true;
		}

		return super.hitTest(x, y, handleWidth, handleHeight, result);
	}

	@Override
	protected void drawHandles( Graphics2D g) {
	}

}
