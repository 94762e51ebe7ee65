package app.editor;

import app.geom.BoundsRect;

/**
 * A node label, centred on its node. The name is historic.
 */
public class EdgeRef extends ClassRefs {
	Cell owner;

	public Cell getOwner() { return owner; }

	EdgeRef copyFor(Cell cell) {
		EdgeRef l = new EdgeRef();
		l.copyStyle(this);
		return l;
	}

	public BoundsRect getBounds() {
		if (owner == null) return null;
		double w = getWidth(), h = getHeight();
		return new BoundsRect(owner.getCenterX() - w / 2, owner.getCenterY() - h / 2, w, h);
	}
}
