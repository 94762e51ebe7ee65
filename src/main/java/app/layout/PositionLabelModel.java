package app.layout;

import app.editor.LabelParameter;
import app.geom.Size;
import app.geom.Placement;
import app.geom.Point;
import app.graph.EventList;
import strip.Edge;
import strip.LabelModel;
import strip.LabelPosition;
import strip.NodeBox;

/**
 * Edge label model with three places on the edge path: the parameter (an Integer) is SOURCE,
 * CENTER or TARGET, at a tenth, half and nine tenths of the path's length; the label is centred
 * there.
 */
public class PositionLabelModel implements LabelModel {
	public static final Integer SOURCE = 0, CENTER = 1, TARGET = 2;

	private static final double[] AT = { 0.1, 0.5, 0.9 };

	public PositionLabelModel() {
	}

	public Placement getLabelPlacement(Size size, Edge edge, NodeBox source, NodeBox target, Object parameter) {
		Point c = along(edge, source, target, AT[(Integer) parameter]);
		return new Placement(c.x - size.width / 2, c.y + size.height / 2, size.width, size.height);
	}

	public EventList getPositions(EdgeLabelLayout label, Edge edge, NodeBox source, NodeBox target) {
		EventList list = new EventList();
		Placement current = label.getPlacement();
		for (int i = 0; i < AT.length; i++)
			list.add(new LabelPosition(getLabelPlacement(current.size(), edge, source, target, i), new LabelParameter(AT[i], -1), label, false));
		return list;
	}

	/** The place nearest to the centre of the placement. */
	public Object getState(Placement placement, Edge edge, NodeBox source, NodeBox target) {
		Point c = placement.getCenter();
		int best = CENTER;
		for (int i = 0; i < AT.length; i++) {
			Point p = along(edge, source, target, AT[i]), q = along(edge, source, target, AT[best]);
			if (p.distanceTo(c.x, c.y) < q.distanceTo(c.x, c.y)) best = i;
		}
		return best;
	}

	public Object newState() { return CENTER; }

	/** The point at the fraction of the path's length: source end, bends, target end. */
	private static Point along(Edge edge, NodeBox s, NodeBox t, double fraction) {
		Point[] p = new Point[edge.pointCount() + 2];
		p[0] = new Point(s.getX() + s.getWidth() / 2 + edge.getSourcePoint().x, s.getY() + s.getHeight() / 2 + edge.getSourcePoint().y);
		for (int i = 0; i < edge.pointCount(); i++) p[i + 1] = edge.getPoint(i);
		p[p.length - 1] = new Point(t.getX() + t.getWidth() / 2 + edge.getTargetPoint().x, t.getY() + t.getHeight() / 2 + edge.getTargetPoint().y);
		double total = 0;
		for (int i = 1; i < p.length; i++) total += p[i - 1].distanceTo(p[i].x, p[i].y);
		double rest = total * fraction;
		for (int i = 1; i < p.length; i++) {
			double len = p[i - 1].distanceTo(p[i].x, p[i].y);
			if (rest <= len && len > 0)
				return new Point(p[i - 1].x + (p[i].x - p[i - 1].x) * rest / len, p[i - 1].y + (p[i].y - p[i - 1].y) * rest / len);
			rest -= len;
		}
		return p[p.length - 1];
	}
}
