package app.editor;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A painter of two layers of drawables: paints the background and then the foreground.
 */
class LayeredPainter {
	final List<Drawable> background = new ArrayList<>(), foreground = new ArrayList<>();

	void paintBackground(Graphics2D g) {
		for (Drawable d : background) d.paint(g);
	}

	void paintForeground(Graphics2D g) {
		for (Drawable d : foreground) d.paint(g);
	}

	void paint(final Graphics2D g2) {
		// Background first so the foreground paints over it.
		paintBackground(g2);
		paintForeground(g2);
	}
}
