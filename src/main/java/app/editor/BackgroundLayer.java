package app.editor;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Fills the background of a view with one colour.
 */
public class BackgroundLayer {
	private final GraphView view;

	private Color color = Color.white;

	public BackgroundLayer(GraphView view) {
		this.view = view;
	}

	public void setColor(Color color) { this.color = color; }

	void paint(Graphics2D g) {
		if (color == null) return;
		g.setColor(color);
		g.fillRect(0, 0, view.getWidth(), view.getHeight());
	}
}
