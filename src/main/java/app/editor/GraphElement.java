package app.editor;

import app.graph.Node2;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * The realizer of a node: its box, colours and ports, as painters and modes see it.
 */
public abstract class GraphElement implements strip.NodeBox {
	public static boolean enabled;

	double x, y, width = 30, height = 30;

	Color fillColor = new Color(255, 204, 0);

	Color lineColor = Color.black;

	Color paintColor = Color.black;

	boolean highlighted;

	/** The node this realizer draws, set when it is put into a graph. */
	Node2 node;

	public double getX() { return x; }

	public double getY() { return y; }

	public double getWidth() { return width; }

	public double getHeight() { return height; }

	public double getCenterX() { return x + width / 2; }

	public double getCenterY() { return y + height / 2; }

	public double centerX() { return getCenterX(); }

	public double centerY() { return getCenterY(); }

	public void setLocation(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public void setSize(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public boolean contains(double px, double py) {
		return px >= x && px <= x + width && py >= y && py <= y + height;
	}

	/** True if the rectangle meets the box; the hit point is stored in result. */
	public boolean intersects(double rx, double ry, double rw, double rh, Point2D result) {
		if (!new Rectangle2D.Double(x, y, width, height).intersects(rx, ry, rw, rh)) return false;
		if (result != null) result.setLocation(Math.max(x, rx), Math.max(y, ry));
		return true;
	}

	/**
	 * Where the line from (insideX, insideY) to (outsideX, outsideY) leaves the box. False if
	 * the first point is outside or the second inside.
	 */
	public boolean findIntersection(double insideX, double insideY, double outsideX, double outsideY,
			Point2D.Double result) {
		if (!contains(insideX, insideY) || contains(outsideX, outsideY)) return false;
		for (int i = 0; i < 40; i++) {
			double mx = (insideX + outsideX) / 2, my = (insideY + outsideY) / 2;
			if (contains(mx, my)) {
				insideX = mx;
				insideY = my;
			} else {
				outsideX = mx;
				outsideY = my;
			}
		}
		result.setLocation(outsideX, outsideY);
		return true;
	}

	public void addBounds(Rectangle2D.Double r) {
		if (r.width < 0 || r.height < 0) r.setRect(x, y, width, height); else r.add(new Rectangle2D.Double(x, y, width, height));
	}

	public abstract void paint(Graphics2D g);

	public void setHighlighted(boolean highlighted) { this.highlighted = highlighted; }

	public Color getFillColor() { return fillColor; }

	public void setFillColor(Color c) { fillColor = c; }

	public Color getLineColor() { return lineColor; }

	public void setLineColor(Color c) { lineColor = c; }

	public Color getPaintColor() { return paintColor; }

	public void setPaintColor(Color c) { paintColor = c; }

	public Node2 getNode() { return node; }

	/** Where the realizer's port style places ports; null for none. */
	PortLocator locator;

	public PortLocator getLocator() { return locator; }

	public void setLocator(PortLocator locator) { this.locator = locator; }

	public abstract int getPortCount();

	public abstract Iterator getPorts();

	public abstract GraphElement createCopy();

	public GraphElement copy() { return createCopy(); }

	/** A copy of box and colours that {@link #setState} brings back. */
	public Object getState() { return createCopy(); }

	public void setState(Object state) {
		GraphElement s = (GraphElement) state;
		setLocation(s.x, s.y);
		setSize(s.width, s.height);
		fillColor = s.fillColor;
		lineColor = s.lineColor;
		paintColor = s.paintColor;
	}
}
