package app.editor;

/**
 * The paint state a {@link PainterFactory} makes for a node cell: the cell and whether it is
 * painted flagged.
 */
class ElementPainter implements Snapshotable {
	final Cell cell;

	final boolean flagged;

	ElementPainter(Cell cell, boolean flagged) {
		this.cell = cell;
		this.flagged = flagged;
	}
}
