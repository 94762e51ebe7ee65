package app.editor;

import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.Model;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Set;

/**
 * Moves the selection with the left mouse button. A press on a node or bend selects it (alone,
 * unless it is already selected); dragging moves the selected nodes, the selected bends and the
 * bends of edges between selected nodes; the release ends the move. Subclasses hook in through
 * updateLayout (each drag step, after the move) and adjustBounds (the release).
 */
public class EditMode extends AbstractTool {
	private double startX, startY, lastX, lastY;

	private boolean moving;

	public EditMode() {
	}

	public EditMode(GraphView view) {
		super(view);
	}

	public void mousePressedLeft(double x, double y) {
		startX = lastX = x;
		startY = lastY = y;
		Graph g = getGraph();
		Object hit = g == null ? null : itemAt(g, x, y);
		moving = hit != null;
		if (!moving) return;
		if (!g.isSelected(hit)) {
			g.clearSelection();
			g.setSelected(hit, true);
		}
		setRunning(true);
	}

	public void mouseDraggedLeft(double x, double y) {
		if (!moving) return;
		step(x, y);
		updateLayout(x, y, x - startX, y - startY);
	}

	public void mouseReleasedLeft(double x, double y) {
		if (!moving) return;
		step(x, y);
		moving = false;
		setRunning(false);
		adjustBounds(x, y, x - startX, y - startY);
	}

	private void step(double x, double y) {
		moveSelection(getGraph(), x - lastX, y - lastY);
		lastX = x;
		lastY = y;
	}

	/** Drag-step hook: the selection has been moved by dx, dy since the press; repaints the views. */
	protected void updateLayout(double x, double y, double dx, double dy) {
		getGraph().updateViews();
	}

	/** Release hook: the move of dx, dy since the press is done; repaints the views. */
	protected void adjustBounds(double x, double y, double dx, double dy) {
		getGraph().updateViews();
	}

	/** The last pointer position of the mode. */
	static double lastX(EditMode mode) { return mode.lastX; }

	static double lastY(EditMode mode) { return mode.lastY; }

	/** While moving, the unselected group node under the point, the topmost one; else null. */
	public Object getGroupingDropTarget(double x, double y) {
		Graph g = getGraph();
		Model model = g == null ? null : Model.of(g);
		if (!moving || model == null) return null;
		for (NodeCursor c = g.lastNodeCursor(); c.ok(); c.prev()) {
			if (!g.isSelected(c.node()) && model.isGroupNode(c.node()) && g.getCell(c.node()).contains(x, y)) return c.node();
		}
		return null;
	}

	/** The outline drawn around a drop target: its box grown by 3. */
	public Shape getDropTargetShape(Cell cell) {
		return new Rectangle2D.Double(cell.getX() - 3, cell.getY() - 3, cell.getWidth() + 6, cell.getHeight() + 6);
	}

	public void paintDropTarget(Graphics2D g, Cell cell) {
		Color old = g.getColor();
		g.setColor(view == null ? Color.red : view.getSelectionColor());
		g.draw(getDropTargetShape(cell));
		g.setColor(old);
	}

	/** The bend, or else the topmost node, at the point; null when there is none. */
	static Object itemAt(Graph g, double x, double y) {
		for (BendCursor c = g.bendCursor(); c.ok(); c.next()) if (c.current().contains(x, y)) return c.current();
		return g.nodeAt(x, y);
	}

	/**
	 * Moves the selected nodes, the selected bends and every bend of an edge whose both ends are
	 * selected by dx, dy; each bend moves once.
	 */
	static void moveSelection(Graph g, double dx, double dy) {
		if (dx == 0 && dy == 0) return;
		for (NodeCursor c = g.selectedNodes(); c.ok(); c.next()) {
			Cell cell = g.getCell(c.node());
			cell.setLocation(cell.getX() + dx, cell.getY() + dy);
		}
		Set<BendPoint> moved = new HashSet<>();
		for (EdgeCursor c = g.edges(); c.ok(); c.next()) {
			if (!g.isSelected(c.edge().source()) || !g.isSelected(c.edge().target())) continue;
			for (BendCursor b = g.getRealizer(c.edge()).bends(); b.ok(); b.next()) moved.add(b.current());
		}
		for (BendCursor b = g.selectedBends(); b.ok(); b.next()) moved.add(b.current());
		for (BendPoint b : moved) b.moveTo(b.getX() + dx, b.getY() + dy);
	}
}
