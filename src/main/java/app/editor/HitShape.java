package app.editor;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * A cell whose whole area counts as a hit and which draws no handles.
 */
final class HitShape extends Cell {

	HitShape() {
	}

	HitShape( Cell v0) {
		super(v0);
	}

	@Override
	public Cell copy( Cell v0) {
		// Copies stay HitShape so that they keep this hit rule.
		return new HitShape((Cell) v0);
	}

	@Override
	public boolean hitTest( double a0, double a1, double a2, double a3, Point2D a4) {

		// A hit inside the shape reports the shape's own location.
		if ( contains(a0, a1)) {
			a4.setLocation(getX(), getY());
			return true;
		}

		return super.hitTest(a0, a1, a2, a3, a4);
	}

	@Override
	protected void drawHandles( Graphics2D v0) {
	}

}
