package app.editor;

import app.geom.BoundsRect;
import app.geom.Point;
import app.graph.Edge2;
import app.graph.Node2;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/**
 * Creates an edge by dragging. A press on a node starts a preview edge that follows the pointer;
 * another node under the pointer is marked as the target and, when highlighting is enabled, the
 * centre of its side nearest to the pointer is highlighted. A release on a target creates the
 * edge, ending at the highlighted spot; a release elsewhere creates nothing.
 */
public class DragPreviewMode extends AbstractTool {
	/** A highlighted spot where the new edge will end. */
	public static class Highlight {
		private final BoundsRect box;

		Highlight(double x, double y) {
			box = new BoundsRect(x - 3, y - 3, 6, 6);
		}

		public BoundsRect getBoundsRect() { return box; }
	}

	private Node2 source, target;

	Highlight highlight;

	private boolean highlightEnabled = true;

	private OverlayDrawable preview;

	private Cell end;

	public DragPreviewMode() {
	}

	public DragPreviewMode(GraphView view) {
		super(view);
	}

	public boolean isHighlightEnabled() { return highlightEnabled; }

	public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }

	public void mousePressedLeft(double x, double y) {
		Graph g = getGraph();
		source = g == null ? null : g.nodeAt(x, y);
		if (source == null) return;
		Cell from = g.getCell(source);
		preview = new OverlayDrawable(this);
		Node2 a = preview.createNode(), b = preview.createNode();
		preview.getCell(a).setBounds(from.getX(), from.getY(), from.getWidth(), from.getHeight());
		end = preview.getCell(b);
		preview.createEdge(a, b);
		setRunning(true);
		mouseDraggedLeft(x, y);
		view.addDrawable(preview);
	}

	public void mouseDraggedLeft(double x, double y) {
		if (preview == null) return;
		end.setBounds(x - 0.5, y - 0.5, 1, 1);
		Node2 hit = getGraph().nodeAt(x, y);
		target = hit == source ? null : hit;
		highlight = target != null && highlightEnabled ? nearestSide(getGraph().getCell(target), x, y) : null;
		view.repaint();
	}

	public void mouseReleasedLeft(double x, double y) {
		if (preview == null) return;
		mouseDraggedLeft(x, y);
		view.removeDrawable(preview);
		Graph g = getGraph();
		if (target != null) {
			Edge2 e = g.createEdge(source, target);
			if (highlight != null) {
				Cell c = g.getCell(target);
				BoundsRect r = highlight.getBoundsRect();
				g.getRealizer(e).getTargetAnchor().setPosition(r.x + 3 - c.getCenterX(), r.y + 3 - c.getCenterY());
			}
		}
		preview = null;
		source = target = null;
		highlight = null;
		setRunning(false);
		g.updateViews();
	}

	/** The centre of the cell's side nearest to the point. */
	private static Highlight nearestSide(Cell c, double x, double y) {
		double[] d = {y - c.getY(), c.getY() + c.getHeight() - y, x - c.getX(), c.getX() + c.getWidth() - x};
		int best = 0;
		for (int i = 1; i < 4; i++) if (d[i] < d[best]) best = i;
		switch (best) {
			case 0: return new Highlight(c.getCenterX(), c.getY());
			case 1: return new Highlight(c.getCenterX(), c.getY() + c.getHeight());
			case 2: return new Highlight(c.getX(), c.getCenterY());
			default: return new Highlight(c.getX() + c.getWidth(), c.getCenterY());
		}
	}

	/** While an edge is being dragged. */
	static boolean isActive(DragPreviewMode mode) { return mode.preview != null; }

	static boolean isHighlighting(DragPreviewMode mode) { return isActive(mode) && mode.highlightEnabled; }

	static Highlight getHighlight(DragPreviewMode mode) { return mode.highlight; }

	static Rectangle2D getHighlightBounds(DragPreviewMode mode) {
		BoundsRect r = mode.highlight.getBoundsRect();
		return new Rectangle2D.Double(r.x, r.y, r.width, r.height);
	}

	static Node2 getTargetNode(DragPreviewMode mode) { return mode.target; }

	/** The outline marking a target: its box grown by 2. */
	public Shape getTargetShape(GraphElement cell) {
		return new Rectangle2D.Double(cell.getX() - 2, cell.getY() - 2, cell.getWidth() + 4, cell.getHeight() + 4);
	}

	public void paintTarget(Graphics2D g, GraphElement cell) {
		g.setColor(Color.green);
		g.draw(getTargetShape(cell));
	}

	public void paintHighlight(Graphics2D g, Highlight h) {
		BoundsRect r = h.getBoundsRect();
		g.setColor(Color.orange);
		g.fill(new Rectangle2D.Double(r.x, r.y, r.width, r.height));
	}

	/** Marks one point of a preview path. */
	public void paintSegment(Graphics2D g, Point p, Node2 from, Edge2 to) {
		g.setColor(Color.gray);
		g.fill(new Ellipse2D.Double(p.x - 2, p.y - 2, 4, 4));
	}
}
