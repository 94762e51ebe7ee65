package app.editor;

import java.awt.Graphics2D;

/**
 * Paints edge and node realizers for its model; {@link #delegate} hands its calls to it.
 */
class ItemPainter {
	private final PaintModel model;

	final PaintDelegate delegate = new DelegatingPainter(this, null);

	ItemPainter(PaintModel model) {
		this.model = model;
	}

	PaintModel getModel() {
		return model;
	}

	void paintNode(Graphics2D g, AbstractEdgeRealizer realizer) {
		realizer.paint(g);
	}

	void paintItem(Graphics2D g, GraphElement item) {
		item.paint(g);
	}
}
