package app.layout2;

import app.editor.Cell;

/**
 * The cell of a node that holds a table of rows and columns.
 */
public abstract class GroupNode extends Cell {
	protected GroupNode() {
	}

	/** A copy of the given cell's box, colours, labels and ports. */
	protected GroupNode(Cell c) {
		super(c);
	}

	public abstract GroupData getData();
}
