package app.layout;

import app.editor.Cell;
import app.editor.NodeBodyPainter;
import app.editor.NodeLabel;

/**
 * A node painter that also draws a label of its own for the node; group sizing makes room for it.
 */
public interface LabelRealizer extends NodeBodyPainter {
	/** The label this painter draws for the cell, or null. */
	NodeLabel getLabelRef(Cell cell);
}
