package a.c.m;

import app.geom.BoundsRect;
import app.geom.Point;
import app.graph.Edge2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.PriorityQueue;
import java.util.TreeSet;
import strip.LayoutGraph;
import strip.NodeBox;
import strip.ChannelPathFinder;

/**
 * Shortest path finder of the channel router: searches the cheapest orthogonal path on the grid
 * of lines beside the node boxes (at the minimal distance) and through the edge's ends. A path
 * never runs through another node box grown by the minimal distance; it costs its length, the
 * minimal distance per bend and the edge crossing cost per routed segment it crosses.
 */
public class ShortestPathFinder extends ChannelPathFinder {
	private double edgeCrossingCost = 5;

	public ShortestPathFinder() {
	}

	/** The minimal distance to node boxes. */
	public double getMinDistance() { return minDistance; }

	public void setMinDistance(int d) { minDistance = d; }

	public boolean isGridRouting() { return grid; }

	public double getGridSpacing() { return gridSpacing; }

	public void setGridSpacing(int spacing) { gridSpacing = spacing; }

	/** Sets the edge crossing cost. */
	public void setEdgeCrossingCost(double cost) { edgeCrossingCost = cost; }

	public List<Point> route(LayoutGraph graph, Edge2 edge, List<BoundsRect> obstacles, List<double[]> routed) {
		Point s = graph.getCenter(edge.source()), t = graph.getCenter(edge.target());
		TreeSet<Double> xset = new TreeSet<>(List.of(s.x, t.x)), yset = new TreeSet<>(List.of(s.y, t.y));
		List<BoundsRect> sides = new ArrayList<>(obstacles);
		for (NodeBox b : new NodeBox[] { graph.getNodeBox(edge.source()), graph.getNodeBox(edge.target()) })
			sides.add(new BoundsRect(b.getX(), b.getY(), b.getWidth(), b.getHeight()));
		for (BoundsRect r : sides) {
			xset.addAll(List.of(snap(r.x - minDistance), snap(r.maxX() + minDistance)));
			yset.addAll(List.of(snap(r.y - minDistance), snap(r.maxY() + minDistance)));
		}
		double[] xs = middles(xset), ys = middles(yset);
		int nx = xs.length, ny = ys.length;
		double[] cost = new double[nx * ny * 2];
		int[] prev = new int[cost.length];
		Arrays.fill(cost, Double.MAX_VALUE);
		int si = Arrays.binarySearch(xs, s.x), sj = Arrays.binarySearch(ys, s.y), ti = Arrays.binarySearch(xs, t.x), tj = Arrays.binarySearch(ys, t.y);
		PriorityQueue<double[]> queue = new PriorityQueue<>((a, b) -> Double.compare(a[0], b[0]));
		for (int dir = 0; dir < 2; dir++) {
			int state = (si * ny + sj) * 2 + dir;
			cost[state] = 0;
			prev[state] = -1;
			queue.add(new double[] { 0, state });
		}
		int end = -1;
		while (!queue.isEmpty()) {
			double[] top = queue.poll();
			int state = (int) top[1];
			if (top[0] > cost[state]) continue;
			int i = state / 2 / ny, j = state / 2 % ny;
			if (i == ti && j == tj) {
				end = state;
				break;
			}
			for (int[] step : new int[][] { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } }) {
				int i2 = i + step[0], j2 = j + step[1], dir = step[0] != 0 ? 0 : 1;
				if (i2 < 0 || j2 < 0 || i2 >= nx || j2 >= ny) continue;
				double x1 = xs[i], y1 = ys[j], x2 = xs[i2], y2 = ys[j2];
				boolean blocked = false;
				for (BoundsRect r : obstacles) blocked |= crosses(x1, y1, x2, y2, r, minDistance);
				if (blocked) continue;
				double c = top[0] + Math.abs(x2 - x1) + Math.abs(y2 - y1) + (dir != state % 2 ? minDistance : 0) + edgeCrossingCost * crossings(x1, y1, x2, y2, routed);
				int next = (i2 * ny + j2) * 2 + dir;
				if (c < cost[next]) {
					cost[next] = c;
					prev[next] = state;
					queue.add(new double[] { c, next });
				}
			}
		}
		if (end < 0) return compress(List.of(s, new Point(t.x, s.y), t));
		List<Point> path = new ArrayList<>();
		for (int state = end; state >= 0; state = prev[state]) path.add(0, new Point(xs[state / 2 / ny], ys[state / 2 % ny]));
		return compress(path);
	}

	/** The sorted coordinates with the middle between each two neighbours added. */
	private static double[] middles(TreeSet<Double> set) {
		TreeSet<Double> all = new TreeSet<>(set);
		Double last = null;
		for (double c : set) {
			if (last != null) all.add((last + c) / 2);
			last = c;
		}
		return all.stream().mapToDouble(Double::doubleValue).toArray();
	}
}
