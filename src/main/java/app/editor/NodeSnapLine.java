package app.editor;

import app.geom.Point;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * A snap line that moved items are drawn to: for orientation 1 the vertical line x = point.x over
 * y in [low, high], otherwise the horizontal line y = point.y over x in [low, high]. The kind tells
 * where it comes from, the ref tags the nodes it belongs to, and the size weighs it against other
 * lines.
 */
public class NodeSnapLine {
	private final byte orientation;

	private final byte kind;

	private final Point point;

	private final double low, high;

	private final Object ref;

	private final double size;

	public NodeSnapLine(byte orientation, byte kind, Point point, double low, double high, Object ref, double size) {
		this.orientation = orientation;
		this.kind = kind;
		this.point = point;
		this.low = low;
		this.high = high;
		this.ref = ref;
		this.size = size;
	}

	public int getOrientation() { return orientation; }

	public byte getKind() { return kind; }

	public Point getPoint() { return point; }

	public double getLow() { return low; }

	public double getHigh() { return high; }

	public Object getRef() { return ref; }

	public double getSize() { return size; }

	/** Draws the mark of a snapped point: a small cross, 3 units to each side of (x, y). */
	public static void drawMark(Graphics2D g, double x, double y) {
		g.draw(new Line2D.Double(x - 3, y - 3, x + 3, y + 3));
		g.draw(new Line2D.Double(x - 3, y + 3, x + 3, y - 3));
	}
}
