package app.editor;

import java.awt.geom.Rectangle2D;

/**
 * Where an edge end sits on its node: an offset from the node's centre.
 */
public class BoundsAnchor {
	final EdgeLabelLayoutHolder owner;

	final boolean source;

	double dx;

	double dy;

	BoundsAnchor(EdgeLabelLayoutHolder owner, boolean source) {
		this.owner = owner;
		this.source = source;
	}

	public void setPosition(double dx, double dy) {
		this.dx = dx;
		this.dy = dy;
		owner.invalidate();
	}

	public EdgeLabelLayoutHolder getRealizer() { return owner; }

	/** The cell of the node this end sits on. */
	public Cell getCell() { return source ? owner.getSourceElement() : owner.getTargetElement(); }

	public double getX(GraphElement node) { return node.getCenterX() + dx; }

	public double getY(GraphElement node) { return node.getCenterY() + dy; }

	/** The x of the anchor on the given cell. */
	public double getCenter(Cell node) { return getX(node); }

	/** The top side of the given cell. */
	public double getEdge(Cell node) { return node.getY(); }

	public void expand(Rectangle2D.Float rect, Cell node) {
		if (node != null) rect.add(getX(node), getY(node));
	}

	/** True within 3 units of the anchor point. */
	public boolean contains(double x, double y) {
		Cell cell = getCell();
		return cell != null && Math.abs(getX(cell) - x) <= 3 && Math.abs(getY(cell) - y) <= 3;
	}
}
