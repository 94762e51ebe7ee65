package app.editor;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A painter of two layers of drawables: the background layer and the foreground layer over it.
 */
abstract class PainterBase {
	final List<Drawable> background = new ArrayList<>(), foreground = new ArrayList<>();

	void paintBackground(Graphics2D g) {
		for (Drawable d : background) d.paint(g);
	}

	void paintForeground(Graphics2D g) {
		for (Drawable d : foreground) d.paint(g);
	}
}
