package app.layout2;

import app.editor.Cell;
import app.editor.Graph;
import app.graph.Node2;

/**
 * Finds the cell of a node.
 */
final class Cells {
	private Cells() {
	}

	static Cell of(Graph g, Node2 node) { return g.cellOf(node); }
}
