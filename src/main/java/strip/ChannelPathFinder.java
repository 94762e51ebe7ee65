package strip;

import app.geom.BoundsRect;
import app.geom.Point;
import app.graph.Edge2;
import java.util.ArrayList;
import java.util.List;

/**
 * Path finder of the channel edge router: finds the orthogonal path of one edge from the centre of
 * its source to the centre of its target, keeping the minimal distance to the other node boxes.
 * It takes the edges marked under its key (all when the key holds no map).
 */
public abstract class ChannelPathFinder {
	protected Object key;

	protected double minDistance = 10;

	protected boolean grid;

	protected double gridSpacing = 10;

	/** Sets the key of the map that marks the edges to route. */
	public void setKey(Object key) { this.key = key; }

	/** Turns grid routing on: free coordinates of the paths become multiples of the grid spacing. */
	public void setGridRouting(boolean grid) { this.grid = grid; }

	public Object getKey() { return key; }

	/**
	 * The points of the edge's path, source centre first and target centre last, each segment
	 * horizontal or vertical. Obstacles are the node boxes other than the edge's ends; routed holds
	 * the segments {x1, y1, x2, y2} of the edges routed so far.
	 */
	public abstract List<Point> route(LayoutGraph graph, Edge2 edge, List<BoundsRect> obstacles, List<double[]> routed);

	/** The coordinate on the grid nearest to c, or c itself without grid. */
	protected double snap(double c) { return grid && gridSpacing > 0 ? Math.round(c / gridSpacing) * gridSpacing : c; }

	/** Whether the axis-parallel segment runs through the inside of the box grown by d. */
	protected static boolean crosses(double x1, double y1, double x2, double y2, BoundsRect r, double d) {
		double e = 1e-6, lx = r.x - d + e, hx = r.maxX() + d - e, ly = r.y - d + e, hy = r.maxY() + d - e;
		return Math.max(x1, x2) > lx && Math.min(x1, x2) < hx && Math.max(y1, y2) > ly && Math.min(y1, y2) < hy;
	}

	/** How many of the routed segments the axis-parallel segment crosses at a right angle. */
	protected static int crossings(double x1, double y1, double x2, double y2, List<double[]> routed) {
		int n = 0;
		boolean horizontal = y1 == y2;
		for (double[] s : routed) {
			if (s[0] != s[2] && s[1] != s[3] || (s[1] == s[3]) == horizontal) continue;
			double sx = horizontal ? s[0] : s[1], sy0 = horizontal ? Math.min(s[1], s[3]) : Math.min(s[0], s[2]), sy1 = horizontal ? Math.max(s[1], s[3]) : Math.max(s[0], s[2]);
			double at = horizontal ? y1 : x1, lo = horizontal ? Math.min(x1, x2) : Math.min(y1, y2), hi = horizontal ? Math.max(x1, x2) : Math.max(y1, y2);
			if (sx > lo && sx < hi && at > sy0 && at < sy1) n++;
		}
		return n;
	}

	/** The path without repeated points and without points in the middle of a straight run. */
	protected static List<Point> compress(List<Point> path) {
		List<Point> out = new ArrayList<>();
		for (Point p : path) {
			if (!out.isEmpty() && out.get(out.size() - 1).equals(p)) continue;
			int n = out.size();
			if (n >= 2 && (out.get(n - 2).x == out.get(n - 1).x && p.x == out.get(n - 1).x || out.get(n - 2).y == out.get(n - 1).y && p.y == out.get(n - 1).y)) out.set(n - 1, p);
			else out.add(p);
		}
		return out;
	}
}
