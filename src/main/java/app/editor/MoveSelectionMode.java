package app.editor;

import app.graph.Edge2;

/**
 * The drag mode that moves the selection; edit handlers hand their drags over to it. It is
 * active from its creation; as a child mode it ends itself on the release.
 */
public class MoveSelectionMode extends AbstractTool {
	private double lastX, lastY;

	private boolean moving;

	public MoveSelectionMode() {
		setRunning(true);
	}

	public MoveSelectionMode(GraphView view) {
		super(view);
		setRunning(true);
	}

	public void mousePressedLeft(double x, double y) {
		Graph g = getGraph();
		Object hit = g == null ? null : EditMode.itemAt(g, x, y);
		moving = hit != null;
		if (moving && !g.isSelected(hit)) {
			g.clearSelection();
			g.setSelected(hit, true);
		}
		lastX = x;
		lastY = y;
	}

	public void mouseDraggedLeft(double x, double y) {
		if (!moving) return;
		EditMode.moveSelection(getGraph(), x - lastX, y - lastY);
		lastX = x;
		lastY = y;
		getGraph().updateViews();
	}

	public void mouseReleasedLeft(double x, double y) {
		mouseDraggedLeft(x, y);
		moving = false;
		if (isChildMode()) setRunning(false);
	}

	/** Whether the edge moves along with the selection: both its ends are selected. */
	public boolean accepts(Edge2 e) {
		Graph g = getGraph();
		return g != null && g.isSelected(e.source()) && g.isSelected(e.target());
	}

	/** The client property that marks the graph the mode works in; it holds the mode. */
	static final Object KEY = "TreeTransfer.editor";

	/** The view whose graph the mode marks. */
	GraphView node;

	public void setView(GraphView view) {
		super.setView(view);
		node = view;
	}

	/** What the mode marks its graph with: the mode itself. */
	static Object getEditor(MoveSelectionMode transfer) { return transfer; }

	/** The graph if it is already marked, else null. */
	static app.graph.BaseGraph findEditor(app.graph.BaseGraph graph) { return graph.getProperty(KEY) == null ? null : graph; }
}
