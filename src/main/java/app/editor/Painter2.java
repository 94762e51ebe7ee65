package app.editor;

import java.awt.Graphics2D;

/**
 * A painter that paints the background and then the foreground.
 */
class Painter2 extends PainterBase {
	void paint(final Graphics2D g2) {
		// Background first so the foreground paints over it.
		paintBackground(g2);
		paintForeground(g2);
	}
}
