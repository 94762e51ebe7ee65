package app.editor;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Base of node painters: {@link #paint} hands the node to {@link #paintCell}, which paints its
 * body; the fill and border colours come from the node, darker and red while it is highlighted.
 */
public abstract class RendererBase implements NodeBodyPainter {
	public void paint(GraphElement node, Graphics2D g) { paintCell(node, g, false); }

	/** Paints the node; with plain set only its body. */
	protected void paintCell(GraphElement node, Graphics2D g, boolean plain) { paintNodeBody(node, g); }

	public abstract void paintNodeBody(GraphElement node, Graphics2D g);

	/** A node is highlighted while it is marked so or, for a cell, selected. */
	public boolean isHighlighted(GraphElement node, Graphics2D g) {
		return node.highlighted || node instanceof Cell && ((Cell) node).isSelected();
	}

	public Color getFillColor(GraphElement node, boolean highlighted) {
		Color c = node.getFillColor();
		return highlighted && c != null ? c.darker() : c;
	}

	public Color getBorderColor(GraphElement node, boolean highlighted) {
		Color c = node.getLineColor();
		return highlighted && c != null ? Color.red : c;
	}
}
