package app.editor;

import app.geom.Point;

/**
 * The drag handle of one item (a bend, an edge end). It keeps the item's world position at the
 * start of the drag, which translate shifts, and a kind byte; moveTo takes the pointer's offset
 * from that start and moves the item to start + offset.
 */
public abstract class DragTool {
	private Point point;

	private final byte kind;

	/** The item's place among its owner's items; 0 unless the snapping engine sets it. */
	int index;

	protected DragTool(Point worldPos, byte dragMode) {
		this.point = worldPos;
		this.kind = dragMode;
	}

	/** Moves the item to the start position shifted by x, y. */
	public abstract void moveTo(double x, double y);

	public Point getPoint() { return point; }

	public byte getKind() { return kind; }

	public int getIndex() { return index; }

	/** Shifts the start position. */
	public void translate(double tx, double ty) { point = new Point(point.x + tx, point.y + ty); }

	/** The world x for an x offset from the start. */
	public double toWorldX(double dx) { return point.x + dx; }

	public double toWorldY(double dy) { return point.y + dy; }
}
