package app.editor;

import java.awt.Graphics2D;

/**
 * Paint callback adaptor for forwarding paint calls to a GraphPainter instance.
 */
final class PaintForwarder implements PaintCallback {

    /**
     * Creates a new forwarder for the given painter.
     * @param painter the context painter to forward calls to.
     */
    private PaintForwarder(final GraphPainter painter) {
		this.painter = painter;
	}

	/**
	 * Package-visible constructor; the second argument is not used.
	 */
	PaintForwarder(final GraphPainter painter, final AccessMarker access) {
		this(painter);
	}

	/**
	 * Called as specified by the PaintCallback interface.
	 * The call is forwarded to the context painter.
	 */
	public void paintNode(final Graphics2D g, final int i, final EdgeLabelLayoutHolder view) {
		// The index is ignored; only the graphics and the view reach the painter.
		painter.paintNode(g, view);
	}

	/**
	 * Called as specified by the PaintCallback interface.
	 * The call is forwarded to the context painter.
	 */
	public void paintGraph( final Graphics2D g, final int i, final GraphElement arcView) {
		// Forwarded to the painter's paintEdge, not a graph-wide paint; the index is ignored.
		painter.paintEdge(g, arcView);
	}
		
	// *******************************************************************
	// Instance attributes
	// *******************************************************************
	/** The context painter instance to forward calls to. */
	private final GraphPainter painter;
	
}
