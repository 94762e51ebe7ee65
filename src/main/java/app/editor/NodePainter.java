package app.editor;

/**
 * The paint state a {@link PainterFactory} makes for an edge realizer: the realizer and whether it
 * is painted flagged.
 */
class NodePainter implements Snapshotable {
	final EdgeLabelLayoutHolder realizer;

	final boolean flagged;

	NodePainter(EdgeLabelLayoutHolder realizer) {
		this(realizer, false);
	}

	NodePainter(EdgeLabelLayoutHolder realizer, boolean flagged) {
		this.realizer = realizer;
		this.flagged = flagged;
	}
}
