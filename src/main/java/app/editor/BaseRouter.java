package app.editor;

import app.graph.EdgeCursor;
import app.graph.Node2;
import app.selection.SelectionModel;
import app.util.GraphFactory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Follows the edge selection of a graph: after each selection change the selected edges are
 * collected and handed to {@link #propagate()}, which passes a result on to a target graph. After a
 * deselection they go to {@link #routeEdges()} only, so a selector does not extend a deselection.
 */
public abstract class BaseRouter implements SelectionListener {
	private final Graph graph;

	private final Graph selectionGraph;

	private final Graph targetGraph;

	final GraphFactory factory;

	/** The selected edges of the selection graph, as of the last change. */
	final Collection selectedEdges = new ArrayList();

	/** Same as {@link #selectedEdges}. */
	final Collection edges = selectedEdges;

	/** Selects nodes and edges in the target graph. */
	final Target outer = new Target();

	final Target helper = outer;

	private boolean propagating;

	protected BaseRouter(Graph graph, SelectionModel selection, Graph outerGraph) {
		this(graph, selection.getGraph(), outerGraph, null);
	}

	protected BaseRouter(Graph graph, GraphFactory factory, Graph targetGraph) {
		this(graph, graph, targetGraph, factory);
	}

	private BaseRouter(Graph graph, Graph selectionGraph, Graph targetGraph, GraphFactory factory) {
		this.graph = graph;
		this.selectionGraph = selectionGraph;
		this.targetGraph = targetGraph;
		this.factory = factory;
		selectionGraph.addSelectionListener(this);
	}

	public Graph getGraph() { return graph; }

	public Graph getTargetGraph() { return targetGraph; }

	/** The selected edges, the ones a propagation starts from. */
	Iterator localEdgeIterator() { return new ArrayList(selectedEdges).iterator(); }

	public void selectionChanged(SelectionEvent event) {
		if (propagating || !event.isEdgeSelection()) return;
		propagating = true;
		try {
			selectedEdges.clear();
			for (EdgeCursor c = selectionGraph.selectedEdges(); c.ok(); c.next()) selectedEdges.add(c.edge());
			if (selectionGraph.isSelected(event.getItem())) propagate();
			else routeEdges();
		} finally {
			propagating = false;
		}
	}

	/** Passes the current edge selection on. */
	protected void propagate() { routeEdges(); }

	protected void routeEdges() {
	}

	/** Selects nodes and edges of the target graph. */
	final class Target {
		void select(Collection nodes, Collection edges) {
			for (Object n : nodes) if (targetGraph.contains(n)) targetGraph.setSelected(n, true);
			for (Object e : edges) if (targetGraph.contains(e)) targetGraph.setSelected(e, true);
		}

		void route(Collection nodes, Collection edges) { select(nodes, edges); }
	}
}
