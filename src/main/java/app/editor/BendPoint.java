/*
 * Holds one bend's position and selection flag, and answers visibility and edge questions through
 * its owning edge realizer; every move invalidates that realizer.
 */
package app.editor;

import app.graph.Edge2;
import java.awt.geom.Point2D;

/**
 * A bend of an edge path.
 */
public class BendPoint implements HandleItem {
	private final EdgeLabelLayoutHolder owner;

	private double x;

	private double y;

	boolean selected;

	public BendPoint(EdgeLabelLayoutHolder owner, double x, double y) {
		this.owner = owner;
		this.x = x;
		this.y = y;
	}

	public double getX() { return x; }

	public double getY() { return y; }

	public Point2D getLocation() { return new Point2D.Double(x, y); }

	public void moveTo(double x, double y) {
		this.x = x;
		this.y = y;
		// The owner's path runs through this bend, so it is invalidated after each move.
		owner.invalidate();
	}

	/** True within the 6 x 6 handle around the bend. */
	public boolean contains(double px, double py) { return Math.abs(px - x) <= 3 && Math.abs(py - y) <= 3; }

	/**
	 * Inclusive on every side and tests only the point itself: with rx 0 and rw 10, a bend at x 10
	 * counts.
	 */
	public boolean intersects(double rx, double ry, double rw, double rh) {
		return x >= rx && x <= rx + rw && y >= ry && y <= ry + rh;
	}

	public boolean isSelected() { return selected; }

	public boolean isVisible() { return owner.isVisible(); }

	public boolean isActive() { return true; }

	/**
	 * A bend belongs to an edge, not a node, so it has no cell.
	 */
	public Cell getCell() { return null; }

	public EdgeLabelLayoutHolder getRealizer() { return owner; }

	public Edge2 getEdge() { return owner.getEdge(); }

	public Edge2 getGraphTarget() { return getEdge(); }
}
