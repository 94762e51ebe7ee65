package app.editor;

import app.geom.Size;
import app.geom.Placement;
import app.geom.Point;
import app.graph.EventList;
import app.layout.EdgeLabelLayout;
import strip.Edge;
import strip.LabelModel;
import strip.NodeBox;

/**
 * Edge label model that puts a label anywhere: the parameter is the offset (a Point) of the label
 * centre from the middle between the edge's end points. The default parameter centres it there.
 */
public class FreeLabelModel implements LabelModel {
	public FreeLabelModel() {
	}

	public Placement getLabelPlacement(Size size, Edge edge, NodeBox source, NodeBox target, Object parameter) {
		Point mid = middle(edge, source, target), off = (Point) parameter;
		double cx = mid.x + off.x, cy = mid.y + off.y;
		return new Placement(cx - size.width / 2, cy + size.height / 2, size.width, size.height);
	}

	/** A free label has no fixed candidates: automatic labeling leaves it where it is. */
	public EventList getPositions(EdgeLabelLayout label, Edge edge, NodeBox source, NodeBox target) { return new EventList(); }

	public Object getState(Placement placement, Edge edge, NodeBox source, NodeBox target) {
		Point mid = middle(edge, source, target), c = placement.getCenter();
		return new Point(c.x - mid.x, c.y - mid.y);
	}

	public Object newState() { return Point.ORIGIN; }

	private static Point middle(Edge edge, NodeBox s, NodeBox t) {
		Point so = edge.getSourcePoint(), to = edge.getTargetPoint();
		double sx = s.getX() + s.getWidth() / 2 + so.x, sy = s.getY() + s.getHeight() / 2 + so.y;
		double tx = t.getX() + t.getWidth() / 2 + to.x, ty = t.getY() + t.getHeight() / 2 + to.y;
		return new Point((sx + tx) / 2, (sy + ty) / 2);
	}
}
