package app.editor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A node realizer that paints through hooks: {@link #paintNode} draws the body, then the labels
 * and the selection follow. Its box, colours and visibility go to and come from object streams.
 */
public class BaseCell extends Cell {
	public BaseCell() {
	}

	public BaseCell(Cell c) {
		super(c);
	}

	public Cell copy(Cell c) { return new BaseCell(c); }

	public boolean isHidden() { return !isVisible(); }

	public void paint(Graphics2D g) {
		if (isHidden()) return;
		AffineTransform saved = g.getTransform();
		g.translate(getCenterX() + offset, getCenterY() + offset);
		g.scale(scale, scale);
		g.translate(-getCenterX(), -getCenterY());
		paintNode(g);
		for (NodeLabel label : labels) label.paint(g);
		if (isSelected()) paintSelection(g);
		g.setTransform(saved);
	}

	/** Draws the body of the node; a filled, outlined box here. */
	protected void paintNode(Graphics2D g) { super.paintCoarse(g); }

	public void write(ObjectOutputStream out) throws IOException {
		out.writeDouble(getX());
		out.writeDouble(getY());
		out.writeDouble(getWidth());
		out.writeDouble(getHeight());
		out.writeObject(getFillColor());
		out.writeObject(getLineColor());
		out.writeBoolean(isVisible());
	}

	public void read(ObjectInputStream in) throws IOException, ClassNotFoundException {
		double x = in.readDouble(), y = in.readDouble(), w = in.readDouble(), h = in.readDouble();
		setBounds(x, y, w, h);
		setFillColor((Color) in.readObject());
		setLineColor((Color) in.readObject());
		setVisible(in.readBoolean());
	}
}
