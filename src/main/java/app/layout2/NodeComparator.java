package app.layout2;

import app.editor.Cell;
import app.editor.Graph;
import java.util.Comparator;

/**
 * Orders tables (ForestNode) by where their nodes lie along the axis they are stacked on: x when
 * reversed (side by side), else y.
 */
final class NodeComparator implements Comparator {
	private final boolean reversed;

	private final Forest forest;

	private final Graph graph;

	NodeComparator(boolean reversed, Forest forest, Graph graph) {
		this.reversed = reversed;
		this.forest = forest;
		this.graph = graph;
	}

	public int compare(Object o1, Object o2) { return Double.compare(coord(o1), coord(o2)); }

	private double coord(Object root) {
		Cell c = Cells.of(graph, forest.nodeOf((ForestNode) root));
		return reversed ? c.getX() : c.getY();
	}
}
