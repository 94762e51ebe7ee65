package app.layout;

import app.editor.BaseCell;
import app.editor.Cell;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A node drawn as a filled, outlined geometric shape that fills its box; hit tests follow the shape.
 */
public class ShapeNode extends BaseCell {
	public static final byte RECT = 0, ROUND_RECT = 1, ELLIPSE = 2, TRIANGLE = 3, DIAMOND = 4, HEXAGON = 5,
			OCTAGON = 6;

	private byte shape = RECT;

	public ShapeNode() {
	}

	/** A copy of the cell; of a shape node also its shape and selected look (styles are copied). */
	public ShapeNode(Cell c) {
		super(c);
		if (c instanceof ShapeNode) {
			shape = ((ShapeNode) c).shape;
			setSelected(c.isSelected());
		}
	}

	public Cell copy(Cell c) { return new ShapeNode(c); }

	public byte getShape() { return shape; }

	public void setShape(byte shape) { this.shape = shape; }

	public void setFill(Color c) { setFillColor(c); }

	/** The outline of the shape in the node's box. */
	public Shape getOutline() {
		double x = getX(), y = getY(), w = getWidth(), h = getHeight();
		switch (shape) {
			case ROUND_RECT: return new RoundRectangle2D.Double(x, y, w, h, Math.min(w, h) / 4, Math.min(w, h) / 4);
			case ELLIPSE: return new Ellipse2D.Double(x, y, w, h);
			case TRIANGLE: return polygon(x, y, w, h, 0.5, 0, 1, 1, 0, 1);
			case DIAMOND: return polygon(x, y, w, h, 0.5, 0, 1, 0.5, 0.5, 1, 0, 0.5);
			case HEXAGON: return polygon(x, y, w, h, 0.25, 0, 0.75, 0, 1, 0.5, 0.75, 1, 0.25, 1, 0, 0.5);
			case OCTAGON:
				double c = 0.29;
				return polygon(x, y, w, h, c, 0, 1 - c, 0, 1, c, 1, 1 - c, 1 - c, 1, c, 1, 0, 1 - c, 0, c);
			default: return new Rectangle2D.Double(x, y, w, h);
		}
	}

	/** A closed polygon through points given as fractions of the box. */
	private static Shape polygon(double x, double y, double w, double h, double... fractions) {
		Path2D.Double p = new Path2D.Double();
		p.moveTo(x + fractions[0] * w, y + fractions[1] * h);
		for (int i = 2; i < fractions.length; i += 2) p.lineTo(x + fractions[i] * w, y + fractions[i + 1] * h);
		p.closePath();
		return p;
	}

	protected void paintNode(Graphics2D g) { paintShape(g); }

	public void paintCoarse(Graphics2D g) { paintShape(g); }

	private void paintShape(Graphics2D g) {
		Shape s = getOutline();
		if (getFillColor() != null) {
			g.setColor(getFillColor());
			g.fill(s);
		}
		if (getLineColor() != null) {
			g.setColor(getLineColor());
			g.draw(s);
		}
	}

	public boolean contains(double px, double py) { return getOutline().contains(px, py); }

	public void write(ObjectOutputStream out) throws IOException {
		super.write(out);
		out.writeByte(shape);
	}

	public void read(ObjectInputStream in) throws IOException, ClassNotFoundException {
		super.read(in);
		shape = in.readByte();
	}
}
