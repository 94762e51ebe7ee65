package app.editor;

import java.awt.Graphics2D;

/**
 * Paints the graph of a view.
 */
public interface GraphObject {
	void paint(Graphics2D g, Graph graph);
}
