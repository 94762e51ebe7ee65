package app.graph;

import app.editor.Graph;
import app.geom.Point;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import strip.NodeBox;

/** Small helpers of the module tests: nodes at places, paths as point lists, box tests. */
final class LayoutTestSupport {
	private LayoutTestSupport() {
	}

	static Node2 node(Graph g, double x, double y) {
		Node2 v = g.createNode();
		g.getNodeBox(v).setSize(30, 30);
		g.getNodeBox(v).setLocation(x, y);
		return v;
	}

	static List<Point> path(Graph g, Edge2 e) {
		List<Point> list = new ArrayList<>();
		for (Object o : g.getPath(e)) list.add((Point) o);
		return list;
	}

	static Rectangle2D box(Graph g, Node2 v) {
		NodeBox b = g.getNodeBox(v);
		return new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight());
	}

	/** Whether some segment of the edge's path touches the node's box. */
	static boolean crosses(Graph g, Edge2 e, Node2 v) {
		List<Point> p = path(g, e);
		for (int i = 1; i < p.size(); i++) if (box(g, v).intersectsLine(p.get(i - 1).x, p.get(i - 1).y, p.get(i).x, p.get(i).y)) return true;
		return false;
	}

	/** Whether any two node boxes overlap. */
	static boolean anyOverlap(Graph g) {
		List<Node2> all = new ArrayList<>();
		for (NodeCursor c = g.nodes(); c.ok(); c.next()) all.add(c.node());
		for (int i = 0; i < all.size(); i++)
			for (int j = i + 1; j < all.size(); j++) if (box(g, all.get(i)).intersects(box(g, all.get(j)))) return true;
		return false;
	}

	static double distance(Graph g, Node2 a, Node2 b) {
		Point p = g.getCenter(a), q = g.getCenter(b);
		return p.distanceTo(q.x, q.y);
	}
}
