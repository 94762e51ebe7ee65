package app.editor;

import app.geom.BoundsRect;
import app.geom.Point;
import app.graph.EdgeList;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * A port of a node cell that edge ends attach to: an offset from the cell's centre and the port
 * data edges carry for it.
 */
public class EdgePort implements HandleItem {
	Cell owner;

	double dx;

	double dy;

	/** The data an edge end attached here carries. */
	Object data = this;

	boolean selected;

	boolean highlighted;

	public EdgePort() {
	}

	EdgePort copyFor(Cell cell) {
		EdgePort p = new EdgePort();
		p.owner = cell;
		p.dx = dx;
		p.dy = dy;
		return p;
	}

	/** The port of the edge's source or target end, or null. */
	public static EdgePort lookup(Graph graph, Edge2 edge, boolean atSource) {
		EdgeLabelLayoutHolder r = graph.getRealizer(edge);
		return r == null ? null : atSource ? r.sourcePort : r.targetPort;
	}

	public static EdgePort sourceOf(AbstractEdgeRealizer r) { return r.sourcePort; }

	public static EdgePort targetOf(AbstractEdgeRealizer r) { return r.targetPort; }

	public static EdgePort getSourcePort(AbstractEdgeRealizer r) { return sourceOf(r); }

	public static EdgePort getTargetPort(AbstractEdgeRealizer r) { return targetOf(r); }

	/** Attaches the realizer's source end to the port (none for null). */
	public static void setSource(EdgePort port, AbstractEdgeRealizer r) { r.sourcePort = port; }

	public static void setTarget(EdgePort port, AbstractEdgeRealizer r) { r.targetPort = port; }

	public static Object getPortData(EdgePort port) { return port.data; }

	/** The box the port occupies. */
	public static Rectangle2D getGeometry(EdgePort port) {
		BoundsRect b = port.getBounds();
		return new Rectangle2D.Double(b.x, b.y, b.width, b.height);
	}

	/** Moves the port to the given offset from its node's centre. */
	public static void setPoint(EdgePort port, Point offset) {
		port.dx = offset.x;
		port.dy = offset.y;
	}

	public static boolean isVisible(EdgePort port, Graphics2D g) {
		return port.isVisible() && (g.getClip() == null || g.getClip().intersects(getGeometry(port)));
	}

	public Cell getNode() { return owner; }

	public Cell getCell() { return owner; }

	/** The absolute location of the port. */
	public Point getPoint() { return new Point(owner.getCenterX() + dx, owner.getCenterY() + dy); }

	public BoundsRect getBounds() {
		Point p = getPoint();
		return new BoundsRect(p.x - 3, p.y - 3, 6, 6);
	}

	public boolean contains(double x, double y) { return getGeometry(this).contains(x, y); }

	public boolean isVisible() { return owner != null && owner.isVisible(); }

	public boolean isActive() { return true; }

	public boolean isHighlighted() { return highlighted; }

	/** The edges whose target end is attached here. */
	public EdgeCursor getInEdges() { return edges(false, true); }

	public EdgeCursor getOutEdges() { return edges(true, false); }

	public EdgeCursor getEdges() { return edges(true, true); }

	private EdgeCursor edges(boolean out, boolean in) {
		EdgeList list = new EdgeList();
		Graph graph = owner == null || owner.getNode() == null ? null : (Graph) owner.getNode().getGraph();
		if (graph != null) {
			for (EdgeCursor c = owner.getNode().edges(); c.ok(); c.next()) {
				EdgeLabelLayoutHolder r = graph.getRealizer(c.current());
				if (out && r.sourcePort == this && c.current().source() == owner.getNode()
						|| in && r.targetPort == this && c.current().target() == owner.getNode()) {
					if (!list.contains(c.current())) list.add(c.current());
				}
			}
		}
		return list.edges();
	}
}
