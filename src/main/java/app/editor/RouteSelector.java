package app.editor;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the drawn path of an edge from its start point through its bends to its end point.
 */
final class RouteSelector {
	static final byte DIRECT = 0, SMOOTH = 1, ANCHORED = 2;

	private RouteSelector() {
	}

	private static List<Point2D> points(EdgeLabelLayoutHolder edge, Point2D start, Point2D end) {
		List<Point2D> points = new ArrayList<>();
		points.add(start);
		for (Object b : edge.bends) points.add(((BendPoint) b).getLocation());
		points.add(end);
		return points;
	}

	/** Straight segments. */
	static byte selectDirect(EdgeLabelLayoutHolder edge, GeneralPath path, Point2D start, Point2D end) {
		path.reset();
		List<Point2D> p = points(edge, start, end);
		path.moveTo(p.get(0).getX(), p.get(0).getY());
		for (int i = 1; i < p.size(); i++) path.lineTo(p.get(i).getX(), p.get(i).getY());
		return DIRECT;
	}

	/** Curves that pass the midpoints of the segments, with the bends as control points. */
	static byte selectSmooth(EdgeLabelLayoutHolder edge, GeneralPath path, Point2D start, Point2D end) {
		List<Point2D> p = points(edge, start, end);
		if (p.size() < 3) return selectDirect(edge, path, start, end);
		path.reset();
		path.moveTo(start.getX(), start.getY());
		for (int i = 1; i < p.size() - 1; i++) {
			Point2D c = p.get(i), n = p.get(i + 1);
			double mx = i == p.size() - 2 ? n.getX() : (c.getX() + n.getX()) / 2;
			double my = i == p.size() - 2 ? n.getY() : (c.getY() + n.getY()) / 2;
			path.quadTo(c.getX(), c.getY(), mx, my);
		}
		return SMOOTH;
	}

	/** Axis-parallel segments: every step goes first horizontally, then vertically. */
	static byte selectAnchored(EdgeLabelLayoutHolder edge, GeneralPath path, Point2D start, Point2D end) {
		path.reset();
		List<Point2D> p = points(edge, start, end);
		path.moveTo(start.getX(), start.getY());
		for (int i = 1; i < p.size(); i++) {
			path.lineTo(p.get(i).getX(), p.get(i - 1).getY());
			path.lineTo(p.get(i).getX(), p.get(i).getY());
		}
		return ANCHORED;
	}
}
