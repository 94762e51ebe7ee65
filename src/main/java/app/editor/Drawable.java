package app.editor;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Something a view paints over its graph, in world coordinates.
 */
public interface Drawable {
	void paint(Graphics2D g);

	/** The world box the drawable covers, or null. */
	Rectangle getBounds();
}
