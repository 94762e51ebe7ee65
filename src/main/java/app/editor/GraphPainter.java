package app.editor;

import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Paints the elements of a graph for the cell it was made for. Its {@link WrappedSelection} walks a
 * graph in the graph's own order for an {@link IterationConfig}.
 */
class GraphPainter implements Snapshotable {
	/** The cell the painter was made for. */
	final Cell cell;

	GraphPainter(Cell cell) {
		this.cell = cell;
	}

	/** Paints a realizer with its labels. */
	void paintNode(Graphics2D g, EdgeLabelLayoutHolder realizer) {
		realizer.paint(g);
	}

	void paintEdge(Graphics2D g, GraphElement element) {
		element.paint(g);
	}

	/**
	 * Walks the nodes (each with its labels and ports), then the edges (each with its bends and
	 * labels) in graph order; the mask uses the {@link SelectionFilter} kinds. With visible set,
	 * hidden nodes and edges are skipped with their parts.
	 */
	class WrappedSelection implements SelectionFilter {
		boolean visible;

		public Iterator iterateSelected(Graph graph, int flags) { return collect(graph, flags, true); }

		public Iterator iterateAll(Graph graph, int flags) { return collect(graph, flags, false); }

		private Iterator collect(Graph graph, int flags, boolean selectedOnly) {
			List<Object> items = new ArrayList<>();
			for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
				if (!visible || graph.getCell(c.node()).isVisible()) items.add(c.node());
			}
			for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
				if (!visible || graph.getRealizer(c.edge()).isVisible()) items.add(c.edge());
			}
			List<Object> result = new ArrayList<>();
			for (Iterator it = new IteratorImpl(graph, items.iterator(), flags, false); it.hasNext(); ) {
				Object o = it.next();
				if (!selectedOnly || graph.isSelected(o)) result.add(o);
			}
			return result.iterator();
		}
	}
}
