/*
 * Lays out each connected part of the graph radially. doLayout builds undirected neighbour lists,
 * then handles each part in turn: it finds the centre through centre and distances, assigns layers
 * and a spanning tree, splits angles by leaf counts, sizes the circles with diameter and places
 * the boxes. Parts go side by side in a row, left to right. Each node's layer, its angle, its
 * part's radius array and its part's centre point are kept in maps that route reads, so edges are
 * routed only after every part is placed.
 */
package app.strip.radial;

import app.geom.BoundsRect;
import app.geom.Point;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.BundlingStyle;
import app.layout.NodeLabelLayout;
import app.strip.BundlingSettings;
import app.strip.LayoutAlgorithm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import strip.Edge;
import strip.LayoutGraph;
import strip.NodeBox;

/**
 * Radial layout: the centre nodes of each connected part sit in the middle, every other node on
 * the circle of its layer (its distance from the centre). Each node owns a sector of its circle,
 * shared by its children in proportion to their leaves and at most the maximal child sector wide;
 * circles are at least the minimal layer distance apart and large enough to keep the minimal
 * node distance between neighbours. Edges are straight with bends where they cross circles
 * (polyline), arcs around the centre, or bundled curves.
 */
public class RadialLayoutAlgorithm implements LayoutAlgorithm {
	/**
	 * Any value other than directed or weighted central, and a selection that finds nothing, picks
	 * the node with the smallest largest distance.
	 */
	public static final byte CENTER_DIRECTED = 0, CENTER_CENTRAL = 1, CENTER_WEIGHTED_CENTRAL = 2, CENTER_SELECTED = 3;

	/**
	 * Only hierarchical pushes a node beyond its neighbours found earlier; any other value keeps
	 * the breadth-first distance.
	 */
	public static final byte LAYERING_HIERARCHICAL = 1, LAYERING_BFS = 4;

	/**
	 * Only EDGE_ARC draws arcs; every other value routes as polyline.
	 */
	public static final byte EDGE_POLYLINE = 1, EDGE_ARC = 5;

	private byte centerStrategy = CENTER_CENTRAL, layeringStrategy = LAYERING_BFS, edgeRoutingStrategy = EDGE_POLYLINE;

	private double minimalLayerDistance = 100, minimalNodeDistance = 30, maximalChildSectorAngle = 180, minimalBendAngle = 5;

	private boolean considerNodeLabels;

	/**
	 * Whenever this style is active, route hands every edge to it and skips the reset and the
	 * bends.
	 */
	private final BundlingStyle edgeBundling = new BundlingStyle();

	public RadialLayoutAlgorithm() {
	}

	public byte getCenterStrategy() { return centerStrategy; }

	public void setCenterStrategy(byte strategy) { centerStrategy = strategy; }

	public byte getLayeringStrategy() { return layeringStrategy; }

	public void setLayeringStrategy(byte strategy) { layeringStrategy = strategy; }

	public double getMinimalLayerDistance() { return minimalLayerDistance; }

	public void setMinimalLayerDistance(double d) { minimalLayerDistance = d; }

	public double getMinimalNodeDistance() { return minimalNodeDistance; }

	public void setMinimalNodeDistance(double d) { minimalNodeDistance = d; }

	/** Degrees. */
	public double getMaximalChildSectorAngle() { return maximalChildSectorAngle; }

	public void setMaximalChildSectorAngle(double degrees) { maximalChildSectorAngle = degrees; }

	public byte getEdgeRoutingStrategy() { return edgeRoutingStrategy; }

	public void setEdgeRoutingStrategy(byte strategy) { edgeRoutingStrategy = strategy; }

	/** Degrees an arc turns at each of its bends. */
	public double getMinimalBendAngle() { return minimalBendAngle; }

	/**
	 * The floor of 0.5 keeps an arc to at most 360 steps, since a turn never exceeds 180 degrees.
	 */
	public void setMinimalBendAngle(double degrees) { minimalBendAngle = Math.max(0.5, degrees); }

	public boolean isConsiderNodeLabels() { return considerNodeLabels; }

	public void setConsiderNodeLabels(boolean consider) { considerNodeLabels = consider; }

	public BundlingSettings getEdgeBundling() { return edgeBundling; }

	public boolean canLayout(LayoutGraph graph) { return true; }

	public void doLayout(LayoutGraph g) {
		// Neighbour lists have no self loops or repeats and follow node cursor order, which fixes
		// the order of parts and how ties break.
		Map<Node2, List<Node2>> adj = new LinkedHashMap<>();
		for (NodeCursor c = g.nodes(); c.ok(); c.next()) adj.put(c.node(), new ArrayList<>());
		for (EdgeCursor c = g.edges(); c.ok(); c.next()) {
			Node2 s = c.edge().source(), t = c.edge().target();
			if (s != t && !adj.get(s).contains(t)) {
				adj.get(s).add(t);
				adj.get(t).add(s);
			}
		}
		Set<Node2> done = new HashSet<>();
		Map<Node2, Integer> layer = new HashMap<>();
		Map<Node2, Double> angle = new HashMap<>();
		Map<Node2, double[]> rings = new HashMap<>();
		Map<Node2, Point> centreOf = new HashMap<>();
		// Left edge of the next part.
		double rowX = 0;
		for (Node2 start : adj.keySet()) {
			if (done.contains(start)) continue;
			List<Node2> part = distances(List.of(start), adj).keySet().stream().toList();
			done.addAll(part);
			List<Node2> centre = centre(g, part, adj);
			// This is a multi-source search: every centre node gets distance 0, so layer 0 holds
			// all of them.
			Map<Node2, Integer> bfs = distances(centre, adj);
			List<Node2> order = new ArrayList<>(bfs.keySet());
			for (Node2 v : order) {
				int l = bfs.get(v);
				if (layeringStrategy == LAYERING_HIERARCHICAL)
					for (Node2 w : adj.get(v)) if (order.indexOf(w) < order.indexOf(v)) l = Math.max(l, layer.get(w) + 1);
				layer.put(v, l);
			}
			// List.sort is stable, so nodes of one layer keep breadth-first order, and every node
			// comes after all lower layers, its parent included.
			order.sort((a, b) -> layer.get(a) - layer.get(b));
			// the tree: parent = the first neighbour in the nearest lower layer
			Map<Node2, List<Node2>> children = new HashMap<>();
			for (Node2 v : order) {
				Node2 parent = null;
				// The strict comparison keeps the first of equally deep candidates in adjacency
				// order.
				for (Node2 w : adj.get(v)) if (layer.get(w) < layer.get(v) && (parent == null || layer.get(w) > layer.get(parent))) parent = w;
				if (parent != null) children.computeIfAbsent(parent, k -> new ArrayList<>()).add(v);
			}
			Map<Node2, Double> leaves = new HashMap<>();
			// Children lie on higher layers, so walking backwards sums their counts before their
			// parent; a childless node counts as 1.
			for (int i = order.size() - 1; i >= 0; i--) {
				double sum = 0;
				for (Node2 c : children.getOrDefault(order.get(i), List.of())) sum += leaves.get(c);
				leaves.put(order.get(i), Math.max(1, sum));
			}
			// sectors, top down
			Map<Node2, double[]> sector = new HashMap<>();
			double total = 0;
			for (Node2 c : centre) total += leaves.get(c);
			double a0 = 0;
			for (Node2 c : centre) {
				// For example, two centres with 3 and 1 leaves get 0 to 1.5π and 1.5π to 2π.
				sector.put(c, new double[] { a0, a0 + 2 * Math.PI * leaves.get(c) / total });
				a0 += 2 * Math.PI * leaves.get(c) / total;
			}
			for (Node2 v : order) {
				double[] s = sector.get(v);
				double mid = (s[0] + s[1]) / 2, width = s[1] - s[0];
				angle.put(v, mid);
				List<Node2> ch = children.getOrDefault(v, List.of());
				// A lone centre hands its full circle to its children, starting at angle 0. Any
				// other node narrows to the maximal child sector, centred on its own angle, so its
				// children stay inside its sector.
				if (!centre.contains(v) || centre.size() > 1) width = Math.min(width, Math.toRadians(maximalChildSectorAngle));
				double sum = 0, from = centre.size() == 1 && centre.contains(v) ? s[0] : mid - width / 2;
				for (Node2 c : ch) sum += leaves.get(c);
				for (Node2 c : ch) {
					// sum is at least 1 whenever there are children. For example, width π with
					// children of 2 and 1 leaves gives shares of 2π/3 and π/3.
					double share = width * leaves.get(c) / sum;
					sector.put(c, new double[] { from, from + share });
					from += share;
				}
			}
			// circles
			int layers = layer.get(order.get(order.size() - 1)) + 1;
			double[] radius = new double[layers], size = new double[layers];
			List<List<Node2>> byLayer = new ArrayList<>();
			for (int i = 0; i < layers; i++) byLayer.add(new ArrayList<>());
			for (Node2 v : order) {
				byLayer.get(layer.get(v)).add(v);
				size[layer.get(v)] = Math.max(size[layer.get(v)], diameter(g, v));
			}
			for (int i = 0; i < layers; i++) {
				// Each circle is one layer distance beyond the previous one, or farther when half
				// the widest nodes of both layers plus the node distance need more room.
				double r = i == 0 ? 0 : Math.max(radius[i - 1] + minimalLayerDistance, radius[i - 1] + (size[i - 1] + size[i]) / 2 + minimalNodeDistance);
				List<Node2> ring = byLayer.get(i);
				ring.sort((a, b) -> Double.compare(angle.get(a), angle.get(b)));
				// Neighbours on a circle, the last pair wrapping past 2π, must be a chord apart.
				// The chord over angle delta at radius r is 2r sin(delta/2), so r grows to
				// chord/(2 sin(delta/2)). For example, diameters 40 and 40 with node distance 30,
				// 90 degrees apart, give about 49.5. Several centres push ring 0 out the same way;
				// coincident angles are skipped.
				for (int j = 0; ring.size() > 1 && j < ring.size(); j++) {
					Node2 a = ring.get(j), b = ring.get((j + 1) % ring.size());
					double delta = angle.get(b) - angle.get(a) + (j + 1 == ring.size() ? 2 * Math.PI : 0);
					double chord = (diameter(g, a) + diameter(g, b)) / 2 + minimalNodeDistance, sin = Math.sin(delta / 2);
					if (sin > 1e-9) r = Math.max(r, chord / (2 * sin));
				}
				radius[i] = r;
			}
			// The part's extent around its centre, counting half diameters.
			double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
			for (Node2 v : order) {
				double r = radius[layer.get(v)], half = diameter(g, v) / 2;
				minX = Math.min(minX, r * Math.cos(angle.get(v)) - half);
				maxX = Math.max(maxX, r * Math.cos(angle.get(v)) + half);
				minY = Math.min(minY, r * Math.sin(angle.get(v)) - half);
			}
			// Shifts the part so its left edge is at rowX and its top at 0; the next part starts
			// one layer distance further right.
			Point mid = new Point(rowX - minX, -minY);
			rowX += maxX - minX + minimalLayerDistance;
			for (Node2 v : order) {
				double r = radius[layer.get(v)];
				NodeBox b = g.getNodeBox(v);
				b.setLocation(mid.x + r * Math.cos(angle.get(v)) - b.getWidth() / 2, mid.y + r * Math.sin(angle.get(v)) - b.getHeight() / 2);
				// All nodes of a part share its radius array and centre point, which route looks
				// up through the source node.
				rings.put(v, radius);
				centreOf.put(v, mid);
			}
		}
		for (EdgeCursor c = g.edges(); c.ok(); c.next()) route(g, c.edge(), layer, angle, rings, centreOf);
	}

	/** The nodes reached from the starts, breadth first, with their distance. */
	private static Map<Node2, Integer> distances(List<Node2> starts, Map<Node2, List<Node2>> adj) {
		// Breadth-first search using the list as a queue. LinkedHashMap keeps discovery order with
		// the starts first, and doLayout uses that as its node order.
		Map<Node2, Integer> d = new LinkedHashMap<>();
		for (Node2 s : starts) d.put(s, 0);
		List<Node2> order = new ArrayList<>(starts);
		for (int i = 0; i < order.size(); i++)
			for (Node2 w : adj.get(order.get(i)))
				if (!d.containsKey(w)) {
					d.put(w, d.get(order.get(i)) + 1);
					order.add(w);
				}
		return d;
	}

	/** The centre nodes of the part by the centre strategy. */
	private List<Node2> centre(LayoutGraph g, List<Node2> part, Map<Node2, List<Node2>> adj) {
		// Falls back to the computed centre when no node of the part is selected or the graph is
		// not an editor graph.
		if (centerStrategy == CENTER_SELECTED && g instanceof app.editor.Graph) {
			List<Node2> selected = new ArrayList<>();
			for (Node2 v : part) if (((app.editor.Graph) g).isSelected(v)) selected.add(v);
			if (!selected.isEmpty()) return selected;
		}
		Node2 best = part.get(0);
		double bestScore = Double.MAX_VALUE;
		for (Node2 v : part) {
			double score = 0;
			// Directed scores 0 for nodes without incoming edges. Weighted central sums the
			// distances; otherwise the largest distance counts.
			if (centerStrategy == CENTER_DIRECTED) score = v.inDegree() > 0 ? 1 : 0;
			else for (int d : distances(List.of(v), adj).values()) score = centerStrategy == CENTER_WEIGHTED_CENTRAL ? score + d : Math.max(score, d);
			// The strict comparison keeps the first node with the best score.
			if (score < bestScore) {
				bestScore = score;
				best = v;
			}
		}
		return List.of(best);
	}

	/** The diagonal of the node box, grown to hold its labels when they count. */
	private double diameter(LayoutGraph g, Node2 v) {
		NodeBox b = g.getNodeBox(v);
		// For example, a 30 by 40 box gives 50.
		double d = Math.hypot(b.getWidth(), b.getHeight());
		if (considerNodeLabels) {
			Point c = g.getCenter(v);
			for (NodeLabelLayout l : g.nodeLabels(v)) {
				BoundsRect r = l.getBounds();
				// Twice the distance from the node centre to the label's farthest horizontal and
				// vertical extents, so a circle around the node holds the label.
				if (r != null) d = Math.max(d, 2 * Math.hypot(Math.max(Math.abs(r.x - c.x), Math.abs(r.maxX() - c.x)), Math.max(Math.abs(r.y - c.y), Math.abs(r.maxY() - c.y))));
			}
		}
		return d;
	}

	private void route(LayoutGraph g, Edge2 e, Map<Node2, Integer> layer, Map<Node2, Double> angle, Map<Node2, double[]> rings, Map<Node2, Point> centreOf) {
		Node2 s = e.source(), t = e.target();
		// Both ends lie in one part, so the source's centre and radii serve the whole edge.
		Point mid = centreOf.get(s);
		if (edgeBundling.isActive()) {
			edgeBundling.bundle(g, e, mid);
			return;
		}
		g.resetEdge(e);
		// Self loops keep the straight form left by the reset.
		if (s == t) return;
		double[] radius = rings.get(s);
		int ls = layer.get(s), lt = layer.get(t);
		double rs = radius[ls], rt = radius[lt];
		// A node at radius 0 takes the other end's angle, so edges at the centre run straight
		// outward with no turn.
		double as = rs == 0 ? angle.get(t) : angle.get(s), at = rt == 0 ? as : angle.get(t);
		// IEEEremainder folds the turn into -π..π, the shorter way round; for example, 350 to 10
		// degrees gives +20.
		double turn = Math.IEEEremainder(at - as, 2 * Math.PI);
		Edge path = g.getEdgeLayout(e);
		if (edgeRoutingStrategy == EDGE_ARC) {
			// For example, a 20 degree turn at 5 degrees gives 4 steps: bends at 5, 10 and 15
			// degrees, with the radius changing linearly. No turn gives no bends.
			int steps = (int) Math.ceil(Math.abs(Math.toDegrees(turn)) / minimalBendAngle);
			for (int i = 1; i < steps; i++) {
				double u = (double) i / steps, r = rs + (rt - rs) * u, a = as + turn * u;
				path.addPoint(mid.x + r * Math.cos(a), mid.y + r * Math.sin(a));
			}
		} else {
			int step = ls < lt ? 1 : -1;
			// One bend per circle strictly between the two layers, at the matching fraction of the
			// turn; layers 1 to 4 bend on circles 2 and 3. The ls != lt test stops same-layer
			// edges, whose first l steps away from lt.
			for (int l = ls + step; ls != lt && l != lt; l += step) {
				double u = (double) (l - ls) / (lt - ls), a = as + turn * u;
				path.addPoint(mid.x + radius[l] * Math.cos(a), mid.y + radius[l] * Math.sin(a));
			}
		}
	}
}
