package app.editor;

/**
 * The paint state a {@link PainterFactory} makes for an edge from its realizer and the realizer
 * that paints its labels.
 */
class EdgePainter implements Snapshotable {
	final EdgeLabelLayoutHolder realizer;

	final EdgeLabelLayoutHolder labeler;

	EdgePainter(EdgeLabelLayoutHolder realizer, EdgeLabelLayoutHolder labeler) {
		this.realizer = realizer;
		this.labeler = labeler;
	}
}
