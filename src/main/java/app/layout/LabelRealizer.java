package app.layout;

import app.editor.Cell;
import app.editor.EdgeRealizer;
import app.editor.EdgeRef;

/**
 * A node painter that also draws a label of its own for the node; group sizing makes room for it.
 */
public interface LabelRealizer extends EdgeRealizer {
	/** The label this painter draws for the cell, or null. */
	EdgeRef getLabelRef(Cell cell);
}
