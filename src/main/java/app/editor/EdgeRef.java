package app.editor;

import app.geom.BoundsRect;
import app.geom.Point;

/**
 * A node label, placed by its offset from the node centre. The name is historic.
 */
public class EdgeRef extends ClassRefs implements app.layout.NodeLabelLayout {
	Cell owner;

	strip.LabelModelParameter model = new app.layout.DefaultNodeLabelModel();

	/** The offset of the label centre from the node centre. */
	Object parameter = Point.ORIGIN;

	public void setModel(strip.LabelModelParameter model, Object parameter) {
		this.model = model;
		this.parameter = parameter;
	}

	public Cell getOwner() { return owner; }

	EdgeRef copyFor(Cell cell) {
		EdgeRef l = new EdgeRef();
		l.copyStyle(this);
		l.model = model;
		l.parameter = parameter;
		return l;
	}

	public BoundsRect getBounds() {
		if (owner == null) return null;
		double w = getWidth(), h = getHeight();
		Point offset = (Point) parameter;
		return new BoundsRect(owner.getCenterX() + offset.x - w / 2, owner.getCenterY() + offset.y - h / 2, w, h);
	}
}
