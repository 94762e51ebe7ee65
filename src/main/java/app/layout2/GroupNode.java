package app.layout2;

import app.editor.Cell;
import app.editor.layout.LayoutCell;
import app.editor.layout.LayoutData;

/**
 * The cell of a node that holds a table of rows and columns.
 */
public abstract class GroupNode extends Cell implements LayoutCell {
	protected GroupNode() {
	}

	/** A copy of the given cell's box, colours, labels and ports. */
	protected GroupNode(Cell c) {
		super(c);
	}

	public abstract GroupData getData();

	/** The table is the layout data. */
	public LayoutData getLayoutData() { return getData(); }
}
