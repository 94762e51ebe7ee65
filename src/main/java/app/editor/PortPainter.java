package app.editor;

import java.awt.Graphics2D;

/**
 * Draws a node port.
 */
public interface PortPainter {
	void paintPort(EdgePort port, Graphics2D g);
}
