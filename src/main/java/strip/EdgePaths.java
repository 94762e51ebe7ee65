package strip;

import app.geom.Path;
import app.geom.Point;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.EventList;
import app.graph.Node2;
import app.graph.NodeCursor;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Paths of edges.
 */
public final class EdgePaths {
	private EdgePaths() {
	}

	/**
	 * The visible path of the edge: from the source port through the bends to the target port,
	 * cut where it leaves the source box and enters the target box, to within the tolerance.
	 * Empty when the path runs inside the boxes only.
	 */
	public static Path computePath(Edge edge, NodeBox source, NodeBox target, double tolerance) {
		List<Point> points = new ArrayList<>();
		Point s = edge.getSourcePoint(), t = edge.getTargetPoint();
		points.add(new Point(source.getX() + source.getWidth() / 2 + s.x, source.getY() + source.getHeight() / 2 + s.y));
		for (int i = 0; i < edge.pointCount(); i++) points.add(edge.getPoint(i));
		points.add(new Point(target.getX() + target.getWidth() / 2 + t.x, target.getY() + target.getHeight() / 2 + t.y));
		clip(points, rect(source), Math.max(tolerance, 1e-6));
		java.util.Collections.reverse(points);
		clip(points, rect(target), Math.max(tolerance, 1e-6));
		java.util.Collections.reverse(points);
		return new Path(points);
	}

	private static Rectangle2D rect(NodeBox b) {
		return new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight());
	}

	/** Drops the leading points inside the box and moves the first one onto its border. */
	private static void clip(List<Point> points, Rectangle2D box, double tolerance) {
		if (points.isEmpty() || !box.contains(points.get(0).x, points.get(0).y)) return;
		while (points.size() > 1 && box.contains(points.get(1).x, points.get(1).y)) points.remove(0);
		if (points.size() < 2) {
			points.clear();
			return;
		}
		Point in = points.get(0), out = points.get(1);
		while (Point.distance(in.x, in.y, out.x, out.y) > tolerance) {
			Point mid = new Point((in.x + out.x) / 2, (in.y + out.y) / 2);
			if (box.contains(mid.x, mid.y)) in = mid; else out = mid;
		}
		points.set(0, out);
	}

	/** Moves the nodes by (dx, dy), together with the bends of the edges between two of them. */
	public static void shiftNodes(LayoutGraph graph, NodeCursor nodes, double dx, double dy) {
		Set<Node2> moved = new LinkedHashSet<>();
		for (; nodes.ok(); nodes.next()) moved.add(nodes.node());
		for (Node2 v : moved) {
			NodeBox box = graph.getNodeBox(v);
			box.setLocation(box.getX() + dx, box.getY() + dy);
		}
		for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
			Edge2 e = c.edge();
			if (!moved.contains(e.source()) || !moved.contains(e.target())) continue;
			EventList bends = new EventList();
			for (Object p : graph.getPoints(e)) bends.add(new Point(((Point) p).x + dx, ((Point) p).y + dy));
			graph.setPoints(e, bends);
		}
	}

	/** Moves the node by (dx, dy), together with the bends of its self-loops. */
	public static void shiftNode(LayoutGraph graph, Node2 node, double dx, double dy) {
		shiftNodes(graph, new app.graph.NodeList(node).nodes(), dx, dy);
	}
}
