package strip.router;

import app.geom.BoundsRect;
import app.geom.Point;
import app.graph.DataMap;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.EventList;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.strip.LayoutAlgorithm;
import app.util.Predicate;
import strip.LayoutGraph;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Organic edge router: routes each edge (those marked under ROUTER_KEY, else all) around the node
 * boxes, keeping the minimal node distance to them. A routed edge runs from centre to centre along
 * the shortest path that crosses no other node box grown by that distance, bending only at the
 * corners of such boxes. Without bends edges are drawn straight; when not all edges are routed,
 * an edge keeps its path unless that path crosses such a box.
 */
public class OrganicRoutingAlgorithm implements LayoutAlgorithm {
	public static final Object ROUTER_KEY = "RouterConfig.ROUTER";

	private static final double EPS = 1e-6;

	private double minimalNodeDistance = 10;

	private boolean useBends = true;

	private boolean routeAllEdges = true;

	public OrganicRoutingAlgorithm() {
	}

	public double getMinimalNodeDistance() { return minimalNodeDistance; }

	public void setMinimalNodeDistance(double d) { minimalNodeDistance = d; }

	public boolean isUseBends() { return useBends; }

	public void setUseBends(boolean useBends) { this.useBends = useBends; }

	public boolean isRouteAllEdges() { return routeAllEdges; }

	public void setRouteAllEdges(boolean routeAllEdges) { this.routeAllEdges = routeAllEdges; }

	/** The nodes at the end of an edge this router routes: the nodes a node-moving stage may move. */
	public Predicate getNodeFilter() {
		return new Predicate() {
			public boolean accept(Object o) {
				Node2 v = (Node2) o;
				DataMap scope = ((LayoutGraph) v.getGraph()).getDataMap(ROUTER_KEY);
				for (EdgeCursor c = v.edges(); c.ok(); c.next()) if (scope == null || scope.getBool(c.edge())) return true;
				return false;
			}
		};
	}

	public boolean canLayout(LayoutGraph graph) { return true; }

	public void doLayout(LayoutGraph g) {
		DataMap scope = g.getDataMap(ROUTER_KEY);
		Map<Node2, BoundsRect> boxes = new HashMap<>();
		for (NodeCursor c = g.nodes(); c.ok(); c.next()) {
			BoundsRect b = g.nodeBounds(c.node());
			double d = minimalNodeDistance;
			boxes.put(c.node(), new BoundsRect(b.x - d, b.y - d, b.width + 2 * d, b.height + 2 * d));
		}
		for (EdgeCursor c = g.edges(); c.ok(); c.next()) {
			Edge2 e = c.edge();
			if (e.isSelfLoop() || scope != null && !scope.getBool(e)) continue;
			List<BoundsRect> obstacles = new ArrayList<>(boxes.values());
			obstacles.remove(boxes.get(e.source()));
			obstacles.remove(boxes.get(e.target()));
			if (!routeAllEdges && !crossesAny(toList(g.getPath(e)), obstacles)) continue;
			List<Point> path = useBends ? shortestPath(g.getCenter(e.source()), g.getCenter(e.target()), obstacles) : null;
			g.resetEdge(e);
			if (path != null) {
				EventList bends = new EventList();
				bends.addAll(path.subList(1, path.size() - 1));
				g.setPoints(e, bends);
			}
		}
	}

	private static List<Point> toList(EventList points) {
		List<Point> list = new ArrayList<>();
		for (Object o : points) list.add((Point) o);
		return list;
	}

	private static boolean crossesAny(List<Point> path, List<BoundsRect> obstacles) {
		for (int i = 1; i < path.size(); i++)
			for (BoundsRect r : obstacles) if (crosses(path.get(i - 1), path.get(i), r)) return true;
		return false;
	}

	/** Whether the segment runs through the inside of the rectangle (touching its border does not count). */
	static boolean crosses(Point a, Point b, BoundsRect r) {
		double dx = b.x - a.x, dy = b.y - a.y, t0 = 0, t1 = 1;
		double[] p = { -dx, dx, -dy, dy };
		double[] q = { a.x - r.x - EPS, r.x + r.width - EPS - a.x, a.y - r.y - EPS, r.y + r.height - EPS - a.y };
		for (int i = 0; i < 4; i++) {
			if (p[i] == 0) {
				if (q[i] < 0) return false;
			} else {
				double u = q[i] / p[i];
				if (p[i] < 0) t0 = Math.max(t0, u); else t1 = Math.min(t1, u);
			}
		}
		return t0 < t1;
	}

	/** The shortest path from s to t over the corners of the obstacles that lies outside all of them, or null. */
	private static List<Point> shortestPath(Point s, Point t, List<BoundsRect> obstacles) {
		List<Point> pts = new ArrayList<>(Arrays.asList(s, t));
		for (BoundsRect r : obstacles)
			for (Point p : new Point[] { new Point(r.x, r.y), new Point(r.maxX(), r.y), new Point(r.x, r.maxY()), new Point(r.maxX(), r.maxY()) }) {
				boolean inside = false;
				for (BoundsRect o : obstacles) inside |= p.x > o.x + EPS && p.x < o.maxX() - EPS && p.y > o.y + EPS && p.y < o.maxY() - EPS;
				if (!inside) pts.add(p);
			}
		int n = pts.size();
		double[] dist = new double[n];
		int[] prev = new int[n];
		boolean[] done = new boolean[n];
		Arrays.fill(dist, Double.POSITIVE_INFINITY);
		dist[0] = 0;
		for (int k = 0; k < n; k++) {
			int u = -1;
			for (int i = 0; i < n; i++) if (!done[i] && (u < 0 || dist[i] < dist[u])) u = i;
			if (u < 0 || dist[u] == Double.POSITIVE_INFINITY) break;
			done[u] = true;
			if (u == 1) break;
			for (int v = 0; v < n; v++) {
				if (done[v]) continue;
				double w = dist[u] + pts.get(u).distanceTo(pts.get(v).x, pts.get(v).y);
				if (w < dist[v] && !crossesAny(Arrays.asList(pts.get(u), pts.get(v)), obstacles)) {
					dist[v] = w;
					prev[v] = u;
				}
			}
		}
		if (!done[1]) return null;
		List<Point> path = new ArrayList<>();
		for (int v = 1; v != 0; v = prev[v]) path.add(0, pts.get(v));
		path.add(0, s);
		return path;
	}
}
