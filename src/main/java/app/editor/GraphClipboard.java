package app.editor;

import app.geom.Point;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.Model;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

/**
 * The clipboard of the current view: copies nodes (with the edges among them) out of a graph
 * and pastes them back. Reports the properties "empty" (clipboard) and "selectionEmpty" (the
 * current graph's node selection).
 */
public class GraphClipboard {
	private final PropertyChangeSupport support = new PropertyChangeSupport(this);

	private final Graph clipboard = new Graph();

	private CanvasHost currentView;

	private CanvasHost previousView;

	private boolean selectionEmpty = true;

	private final SelectionListener selectionWatcher = event -> updateSelectionEmpty();

	public GraphClipboard() {
	}

	/** The action that cuts the selected nodes of the current graph to the clipboard. */
	public javax.swing.Action getCutAction() { return new CutAction(this); }

	/** The action that pastes the clipboard into the current graph. */
	public javax.swing.Action getPasteAction() { return new PasteAction(this); }

	// views

	/** Watches the selection of the view, no longer that of the view before. */
	public void setCurrentView(CanvasHost view) {
		previousView = currentView;
		currentView = view;
		if (previousView != null) detachView(previousView);
		if (view != null) attachView(view);
		updateSelectionEmpty();
	}

	public boolean hasPreviousView() { return previousView != null; }

	public CanvasHost getPreviousView() { return previousView; }

	public CanvasHost getView() { return currentView; }

	/** The state of the views: the current one through getView(). */
	public GraphClipboard viewState() { return this; }

	/** Starts watching the view's selection. */
	public void attachView(CanvasHost view) {
		if (view.getModel() != null) view.getModel().addSelectionListener(selectionWatcher);
	}

	public void detachView(CanvasHost view) {
		if (view.getModel() != null) view.getModel().removeSelectionListener(selectionWatcher);
	}

	/** The graph of the current view. */
	public Graph getGraph() { return currentView == null ? null : currentView.getModel(); }

	// properties

	public void addEmptyListener(PropertyChangeListener l) { support.addPropertyChangeListener("empty", l); }

	public void addSelectionListener(PropertyChangeListener l) { support.addPropertyChangeListener("selectionEmpty", l); }

	public boolean isEmpty() { return clipboard.nodeCount() == 0; }

	public boolean isSelectionEmpty() { return selectionEmpty; }

	private void updateSelectionEmpty() {
		boolean old = selectionEmpty;
		selectionEmpty = getGraph() == null || getGraph().selectedNode() == null;
		support.firePropertyChange("selectionEmpty", old, selectionEmpty);
	}

	// copy and paste

	/** Replaces the clipboard with copies of the nodes and of the edges among them. */
	public void copy(Graph graph, NodeCursor nodes) {
		boolean wasEmpty = isEmpty();
		while (clipboard.nodeCount() > 0) clipboard.removeNode(clipboard.firstNode());
		transfer(graph, nodes, clipboard, null, 0, 0);
		support.firePropertyChange("empty", wasEmpty, isEmpty());
	}

	/**
	 * Copies the clipboard into the graph with its upper left corner at (x, y). With a group and
	 * a hierarchy model the pasted nodes go into the group.
	 */
	public void paste(Graph graph, Node2 group, double x, double y) {
		java.awt.Rectangle box = clipboard.getBoundingBox();
		graph.beginUpdate();
		Map<Node2, Node2> copies = transfer(clipboard, clipboard.nodes(), graph, group, x - box.x, y - box.y);
		Model model = graph.getModel();
		if (group != null && model != null) for (Node2 v : copies.values()) model.setParent(v, group);
		graph.endUpdate();
	}

	/** The location for the paste after one at (x, y). */
	public Point nextPasteLocation(double x, double y) { return new Point(x + 20, y + 20); }

	/** The paste target policy when the action sets none: 0, no group. */
	public int defaultPolicy() { return 0; }

	private static Map<Node2, Node2> transfer(Graph from, NodeCursor nodes, Graph to, Node2 group, double dx, double dy) {
		Map<Node2, Node2> copies = new HashMap<>();
		for (nodes.toFirst(); nodes.ok(); nodes.next()) {
			Cell cell = from.getCell(nodes.node());
			Cell copy = cell.copy(cell);
			copy.setLocation(cell.getX() + dx, cell.getY() + dy);
			copies.put(nodes.node(), to.createNode(copy));
		}
		for (EdgeCursor c = from.edges(); c.ok(); c.next()) {
			Edge2 e = c.edge();
			if (copies.containsKey(e.source()) && copies.containsKey(e.target())) {
				EdgeLabelLayoutHolder r = from.getRealizer(e).copy(from.getRealizer(e));
				for (Object b : r.bends) ((BendPoint) b).moveTo(((BendPoint) b).getX() + dx, ((BendPoint) b).getY() + dy);
				to.createEdge(copies.get(e.source()), copies.get(e.target()), r);
			}
		}
		return copies;
	}
}
