package app.editor;

import java.awt.Graphics2D;

/**
 * Told by a graph paint about each element as its turn comes, with its place in the paint order.
 * The names are historic: paintNode gets an edge realizer, paintGraph a node realizer.
 */
interface PaintCallback {
	void paintNode(Graphics2D g, int index, EdgeLabelLayoutHolder edgeRealizer);

	void paintGraph(Graphics2D g, int index, GraphElement nodeRealizer);
}
