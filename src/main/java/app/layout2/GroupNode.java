package app.layout2;

import app.editor.Cell;

/**
 * The cell of a node that holds a table of rows and columns.
 */
public abstract class GroupNode extends Cell {
	public abstract GroupData getData();
}
