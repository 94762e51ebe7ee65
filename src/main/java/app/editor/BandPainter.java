package app.editor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * Outlines the rectangles of a layer in its style colour, one view pixel wide at any scale.
 */
class BandPainter {
	Color style = Color.gray;

	void paintRectangle(Graphics2D g, double x, double y, double w, double h, double scale, Color color) {
		Stroke old = g.getStroke();
		g.setColor(color);
		g.setStroke(new BasicStroke((float) (1 / scale)));
		g.draw(new java.awt.geom.Rectangle2D.Double(x, y, w, h));
		g.setStroke(old);
	}
}
