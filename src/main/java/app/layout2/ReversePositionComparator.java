package app.layout2;

import app.editor.Cell;
import app.editor.Graph;
import app.graph.Node2;
import java.util.Comparator;

/**
 * Orders nodes with the axes swapped: by the x of their centres, the axis of the column headers;
 * ties by y.
 */
final class ReversePositionComparator implements Comparator {
	private final Graph graph;

	ReversePositionComparator(TreeLayout layout, Graph graph) {
		this.graph = graph;
	}

	public int compare(Object o1, Object o2) {
		int r = Double.compare(centre(o1, true), centre(o2, true));
		return r != 0 ? r : Double.compare(centre(o1, false), centre(o2, false));
	}

	private double centre(Object node, boolean x) {
		Cell c = TreeLayout.lookupNode(graph, (Node2) node);
		return x ? c.getX() + c.getWidth() / 2 : c.getY() + c.getHeight() / 2;
	}
}
