package a.c.m;

import app.geom.BoundsRect;
import app.geom.Point;
import app.graph.Edge2;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import strip.LayoutGraph;
import strip.NodeBox;
import strip.ChannelPathFinder;

/**
 * Pattern path finder of the channel router: tries the straight line, both L shapes and the Z and
 * U shapes that turn at the middle or beside a node box, and takes the cheapest. A path costs the
 * bend cost per bend, the detour cost per unit of length beyond the shortest, the node crossing
 * cost per node box it runs through and the edge crossing cost per routed segment it crosses.
 */
public class PatternPathFinder extends ChannelPathFinder {
	private double bendCost = 1, edgeCrossingCost = 5, nodeCrossingCost = 50, detourCost = 1;

	public PatternPathFinder() {
	}

	/** The minimal distance to node boxes. */
	public double getMinDistance() { return minDistance; }

	public void setMinDistance(double d) { minDistance = d; }

	public boolean isGridRouting() { return grid; }

	public double getGridSpacing() { return gridSpacing; }

	public void setGridSpacing(double spacing) { gridSpacing = spacing; }

	/** The bend cost. */
	public double getBendCost() { return bendCost; }

	public void setBendCost(double cost) { bendCost = cost; }

	/** The edge crossing cost. */
	public double getEdgeCrossingCost() { return edgeCrossingCost; }

	public void setEdgeCrossingCost(double cost) { edgeCrossingCost = cost; }

	/** The node crossing cost. */
	public double getNodeCrossingCost() { return nodeCrossingCost; }

	public void setNodeCrossingCost(double cost) { nodeCrossingCost = cost; }

	/** Sets the detour cost. */
	public void setDetourCost(double cost) { detourCost = cost; }

	public List<Point> route(LayoutGraph graph, Edge2 edge, List<BoundsRect> obstacles, List<double[]> routed) {
		Point s = graph.getCenter(edge.source()), t = graph.getCenter(edge.target());
		TreeSet<Double> xs = new TreeSet<>(), ys = new TreeSet<>();
		xs.add(snap((s.x + t.x) / 2));
		ys.add(snap((s.y + t.y) / 2));
		List<BoundsRect> sides = new ArrayList<>(obstacles);
		for (NodeBox b : new NodeBox[] { graph.getNodeBox(edge.source()), graph.getNodeBox(edge.target()) })
			sides.add(new BoundsRect(b.getX(), b.getY(), b.getWidth(), b.getHeight()));
		for (BoundsRect r : sides) {
			xs.add(snap(r.x - minDistance));
			xs.add(snap(r.maxX() + minDistance));
			ys.add(snap(r.y - minDistance));
			ys.add(snap(r.maxY() + minDistance));
		}
		List<List<Point>> candidates = new ArrayList<>();
		candidates.add(List.of(s, new Point(t.x, s.y), t));
		candidates.add(List.of(s, new Point(s.x, t.y), t));
		for (double m : xs) candidates.add(List.of(s, new Point(m, s.y), new Point(m, t.y), t));
		for (double m : ys) candidates.add(List.of(s, new Point(s.x, m), new Point(t.x, m), t));
		List<Point> best = null;
		double bestCost = Double.MAX_VALUE, shortest = Math.abs(s.x - t.x) + Math.abs(s.y - t.y);
		for (List<Point> c : candidates) {
			List<Point> p = compress(c);
			double length = 0, cost = bendCost * (p.size() - 2);
			for (int i = 1; i < p.size(); i++) {
				Point a = p.get(i - 1), b = p.get(i);
				length += Math.abs(a.x - b.x) + Math.abs(a.y - b.y);
				for (BoundsRect r : obstacles) if (crosses(a.x, a.y, b.x, b.y, r, minDistance)) cost += nodeCrossingCost;
				cost += edgeCrossingCost * crossings(a.x, a.y, b.x, b.y, routed);
			}
			cost += detourCost * (length - shortest) + 1e-6 * length;
			if (cost < bestCost) {
				bestCost = cost;
				best = p;
			}
		}
		return best;
	}
}
