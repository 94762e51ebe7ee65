package app.editor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The realizer of a node: a filled box with labels and ports. Also holds the library's static
 * abort and debug flags, which are false.
 */
public class Cell extends GraphElement {
	public static boolean abort, aborted, debug, trace, flowFlag, skipCheck;

	final List<NodeLabel> labels = new ArrayList<>();

	final List<EdgePort> ports = new ArrayList<>();

	boolean selected;

	boolean visible = true;

	/** The drawing is shifted by offset in x and y and scaled by scale about the centre. */
	double offset, scale = 1;

	public Cell() {
	}

	/** A copy of the given cell's box, colours, labels and ports. */
	public Cell(Cell c) {
		setLocation(c.x, c.y);
		setSize(c.width, c.height);
		fillColor = c.fillColor;
		lineColor = c.lineColor;
		paintColor = c.paintColor;
		visible = c.visible;
		for (NodeLabel label : c.labels) addLabel(label.copyFor(this));
		for (EdgePort port : c.ports) addPort(port.copyFor(this));
	}

	public Cell copy(Cell c) { return new Cell(c); }

	public GraphElement createCopy() { return copy(this); }

	public Cell copy() { return copy(this); }

	// labels

	public int labelCount() { return labels.size(); }

	public int partCount() { return labelCount(); }

	public int edgeCount() { return labelCount(); }

	public int edgeRefCount() { return labelCount(); }

	public int getChildCount() { return labelCount(); }

	public NodeLabel getLabel(int i) { return labels.get(i); }

	public NodeLabel label(int i) { return getLabel(i); }

	public NodeLabel getLabelRef(int i) { return getLabel(i); }

	public NodeLabel edgeAt(int i) { return getLabel(i); }

	public AbstractLabel getPart(int i) { return getLabel(i); }

	/** The first label, created when there is none. */
	public NodeLabel getMainLabel() {
		if (labels.isEmpty()) addLabel(createLabel());
		return labels.get(0);
	}

	public NodeLabel createLabel() { return new NodeLabel(); }

	public void addLabel(NodeLabel label) {
		label.owner = this;
		labels.add(label);
	}

	public void removeLabel(NodeLabel label) {
		if (labels.remove(label)) label.owner = null;
	}

	public void removeEdge(NodeLabel label) { removeLabel(label); }

	// ports

	public int portCount() { return ports.size(); }

	public int handleCount() { return portCount(); }

	public int elementCount() { return portCount(); }

	public int size() { return portCount(); }

	public int getPortCount() { return portCount(); }

	public EdgePort port(int i) { return ports.get(i); }

	public EdgePort getHandle(int i) { return port(i); }

	public Iterator ports() { return new ArrayList<>(ports).iterator(); }

	public Iterator elements() { return ports(); }

	public Iterator iterator() { return ports(); }

	public Iterator getPorts() { return ports(); }

	public void addPort(EdgePort port) {
		port.owner = this;
		ports.add(port);
	}

	public void removeAt(int i) { ports.remove(i).owner = null; }

	/** Child cells; a plain cell has none. */
	public int childCount() { return 0; }

	public Cell childAt(int i) { throw new IndexOutOfBoundsException("" + i); }

	// state

	public boolean isVisible() { return visible; }

	/** True while the cell is shown, seen from its edges' side. */
	public boolean isLocked() { return visible; }

	/** True while the cell is shown, seen from its own side. */
	public boolean isPinned() { return visible; }

	public void setVisible(boolean visible) { this.visible = visible; }

	public boolean isSelected() { return selected; }

	public void setSelected(boolean selected) { this.selected = selected; }

	public boolean isFlagged() { return selected; }

	public void setOffset(double offset) { this.offset = offset; }

	public void setScale(double scale) { this.scale = scale; }

	public boolean containsPoint(double px, double py) { return contains(px, py); }

	/** The bounds keeper of a group cell; null for other cells. */
	public app.layout.Lockable getLockable() { return null; }

	public app.layout.Lockable getLock() { return getLockable(); }

	/** The size a group cell keeps for its folded state; null for other cells. */
	public SizeCache getSizeCache() { return null; }

	// geometry

	public Rectangle2D.Double getBounds() { return new Rectangle2D.Double(x, y, width, height); }

	public void setBounds(double x, double y, double w, double h) {
		setLocation(x, y);
		setSize(w, h);
	}

	public void setBounds(Rectangle2D.Double r) { setBounds(r.x, r.y, r.width, r.height); }

	public void setFrame(Rectangle2D r) { setBounds(r.getX(), r.getY(), r.getWidth(), r.getHeight()); }

	public void moveTo(double x, double y) { setLocation(x, y); }

	/** Adds the box to r; a rectangle of negative width or height counts as empty. */
	public void addTo(Rectangle2D r) {
		if (r.getWidth() < 0 || r.getHeight() < 0) r.setRect(x, y, width, height); else r.add(new Rectangle2D.Double(x, y, width, height));
	}

	public boolean intersects(double rx, double ry, double rw, double rh) { return intersects(rx, ry, rw, rh, null); }

	/**
	 * True if (px, py) lies on one of the four corner handles (the handle half size is w by h);
	 * the corner is stored in result.
	 */
	public boolean hitTest(double px, double py, double w, double h, Point2D result) {
		for (int i = 0; i < 4; i++) {
			double cx = (i & 1) == 0 ? x : x + width, cy = (i & 2) == 0 ? y : y + height;
			if (Math.abs(px - cx) <= w && Math.abs(py - cy) <= h) {
				result.setLocation(cx, cy);
				return true;
			}
		}
		return false;
	}

	// painting

	public void paint(Graphics2D g) {
		if (!visible) return;
		java.awt.geom.AffineTransform saved = g.getTransform();
		g.translate(getCenterX() + offset, getCenterY() + offset);
		g.scale(scale, scale);
		g.translate(-getCenterX(), -getCenterY());
		paintCoarse(g);
		for (NodeLabel label : labels) label.paint(g);
		if (selected) paintSelection(g);
		g.setTransform(saved);
	}

	/** The box alone, without labels. */
	public void paintCoarse(Graphics2D g) {
		Rectangle2D r = getBounds();
		if (fillColor != null) {
			g.setColor(fillColor);
			g.fill(r);
		}
		if (lineColor != null) {
			g.setColor(highlighted ? Color.red : lineColor);
			g.draw(r);
		}
	}

	public void paintOverlay(Graphics2D g) {
		if (selected) paintSelection(g);
	}

	public void paintSelection(Graphics2D g) { drawHandles(g); }

	protected void drawHandles(Graphics2D g) {
		g.setColor(Color.darkGray);
		for (int i = 0; i < 4; i++) {
			double cx = (i & 1) == 0 ? x : x + width, cy = (i & 2) == 0 ? y : y + height;
			g.fill(new Rectangle2D.Double(cx - 2, cy - 2, 4, 4));
		}
	}
}
