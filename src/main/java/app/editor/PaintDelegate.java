package app.editor;

import java.awt.Graphics2D;

/**
 * Paints realizers for a {@link PaintModel}.
 */
interface PaintDelegate {
	PaintModel getModel();

	void paintNode(Graphics2D g, AbstractEdgeRealizer realizer);

	void paintItem(Graphics2D g, GraphElement item);
}
