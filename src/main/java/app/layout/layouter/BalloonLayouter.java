package app.layout.layouter;

import app.editor.NodeLabel;
import app.editor.FreeLabelModelParameter;
import app.geom.BoundsRect;
import app.geom.Placement;
import app.geom.Point;
import app.graph.DataHolder;
import app.graph.DataMap;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.CoreLayouter;
import app.layout.EdgeLabelLayout;
import app.layout.NodeLabelLayout;
import app.util.Maps;
import strip.LayoutGraph;
import strip.Layouter;
import strip.NodeBox;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

/**
 * Balloon layout: each connected part becomes a tree (breadth first from a root chosen by the root
 * policy) whose children sit on a circle around their parent, each child subtree in a disk of its
 * own, so that no two subtrees and no parent overlap (unless overlaps are allowed). The root's
 * children share the root wedge, the other children the child wedge around the direction from the
 * grand parent. The core stage then straightens edges; the router set routes the non-tree edges.
 */
public class BalloonLayouter extends Layouter {
	/** Space kept between sibling subtrees. */
	private static final double GAP = 10;

	private byte rootPolicy;

	private int preferredChildWedge = 340, preferredRootWedge = 360, minimalEdgeLength = 40;

	private double compactnessFactor = 0.5;

	private boolean allowOverlaps, fromSketch, straightenChains, integratedEdgeLabeling, labelingEnabled, considerCurrentPosition, actOnSelectionOnly;

	private byte childrenInterleaved, labelingStyle;

	private RouterSet routing = new RouterSet();

	public BalloonLayouter() {
		super(new CoreLayouter());
	}

	public Object getCore() { return coreLayouter(); }

	/** 0: a node without in-edges (the one reaching most nodes), 1: the centre (least eccentric), 2: the node nearest to all (least sum of distances). */
	public void setRootPolicy(byte policy) { rootPolicy = policy; }

	public int getPreferredChildWedge() { return preferredChildWedge; }

	public void setPreferredChildWedge(int degrees) { preferredChildWedge = degrees; }

	public int getPreferredRootWedge() { return preferredRootWedge; }

	public void setPreferredRootWedge(int degrees) { preferredRootWedge = degrees; }

	public int getMinimalEdgeLength() { return minimalEdgeLength; }

	public void setMinimalEdgeLength(int length) { minimalEdgeLength = length; }

	/** Between 0 and 1: how close together children sit inside their wedge (1: side by side, 0: spread over the wedge). */
	public double getCompactnessFactor() { return compactnessFactor; }

	public void setCompactnessFactor(double factor) { compactnessFactor = factor; }

	public boolean isAllowOverlaps() { return allowOverlaps; }

	public void setAllowOverlaps(boolean allow) { allowOverlaps = allow; }

	/** Children keep their order around the parent and their mean direction from the current drawing. */
	public boolean isFromSketch() { return fromSketch; }

	public void setFromSketch(boolean fromSketch) { this.fromSketch = fromSketch; }

	/** 1: children ordered alternately largest and smallest subtree; 0: in the order found. */
	public byte getChildrenInterleaved() { return childrenInterleaved; }

	public void setChildrenInterleaved(byte mode) { childrenInterleaved = mode; }

	/** A single child goes straight on from its parent, even from the sketch. */
	public boolean isStraightenChains() { return straightenChains; }

	public void setStraightenChains(boolean straighten) { straightenChains = straighten; }

	/** Edge labels lengthen their tree edge by their size. */
	public void setIntegratedEdgeLabeling(boolean integrated) { integratedEdgeLabeling = integrated; }

	/** Node labels count as part of their node. */
	public void setLabelingEnabled(boolean enabled) { labelingEnabled = enabled; }

	public void setConsiderCurrentPosition(boolean consider) { considerCurrentPosition = consider; }

	/** How the layout places node labels when labeling is enabled (1: ray-like at the leaves, 2: horizontal); see {@link #placeLabels}. */
	public void setLabelingStyle(byte style) { labelingStyle = style; }

	/** Only the selected nodes (of a view graph) are laid out; each part keeps its root in place. */
	public void setActOnSelectionOnly(boolean selectionOnly) { actOnSelectionOnly = selectionOnly; }

	public void setRouting(RouterSet routing) { this.routing = routing; }

	public boolean canLayout(LayoutGraph graph) { return canLayoutCore(graph); }

	public void doLayout(LayoutGraph g) {
		Map<Node2, List<Node2>> adj = new LinkedHashMap<>();
		for (NodeCursor c = g.nodes(); c.ok(); c.next())
			if (!actOnSelectionOnly || !(g instanceof app.editor.Graph) || ((app.editor.Graph) g).isSelected(c.node())) adj.put(c.node(), new ArrayList<>());
		for (EdgeCursor c = g.edges(); c.ok(); c.next()) {
			Node2 s = c.edge().source(), t = c.edge().target();
			if (s != t && adj.containsKey(s) && adj.containsKey(t) && !adj.get(s).contains(t)) {
				adj.get(s).add(t);
				adj.get(t).add(s);
			}
		}
		DataHolder treeEdges = Maps.createMap();
		List<List<Edge2>> nonTreeEdges = new ArrayList<>();
		List<Point> centres = new ArrayList<>();
		Set<Node2> done = new HashSet<>();
		double rowX = 0;
		for (Node2 start : adj.keySet()) {
			if (done.contains(start)) continue;
			List<Node2> part = reach(start, adj, null);
			done.addAll(part);
			Node2 root = root(part, adj);
			Map<Node2, List<Node2>> children = new HashMap<>();
			Map<Node2, Node2> parent = new HashMap<>();
			List<Node2> order = reach(root, adj, (p, v) -> {
				parent.put(v, p);
				children.computeIfAbsent(p, k -> new ArrayList<>()).add(v);
				treeEdges.setBool(edgeBetween(p, v), true);
			});
			Map<Node2, Double> radius = new HashMap<>(), ring = new HashMap<>();
			for (int i = order.size() - 1; i >= 0; i--) measure(g, order.get(i), parent.get(order.get(i)) == null, children, radius, ring);
			Map<Node2, Point> at = new HashMap<>();
			at.put(root, Point.ORIGIN);
			for (Node2 v : order) place(g, v, parent.get(v), children.getOrDefault(v, List.of()), at, radius, ring);
			double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
			for (Node2 v : part) {
				minX = Math.min(minX, at.get(v).x - radius.get(v));
				minY = Math.min(minY, at.get(v).y - radius.get(v));
				maxX = Math.max(maxX, at.get(v).x + radius.get(v));
			}
			Point oldRoot = g.getCenter(root);
			double dx = actOnSelectionOnly ? oldRoot.x : rowX - minX, dy = actOnSelectionOnly ? oldRoot.y : -minY;
			rowX += maxX - minX + minimalEdgeLength;
			for (Node2 v : part) {
				NodeBox b = g.getNodeBox(v);
				b.setLocation(at.get(v).x + dx - b.getWidth() / 2, at.get(v).y + dy - b.getHeight() / 2);
				// the root, with no parent, counts as facing right
				if (labelingEnabled) placeLabels(g, v, at.get(parent.getOrDefault(v, v)), at.get(v), parent.containsKey(v) && !children.containsKey(v));
			}
			List<Edge2> others = new ArrayList<>();
			for (Node2 v : part)
				for (EdgeCursor c = v.outEdges(); c.ok(); c.next())
					if (adj.containsKey(c.edge().target()) && !treeEdges.getBool(c.edge())) others.add(c.edge());
			nonTreeEdges.add(others);
			centres.add(g.getCenter(root));
		}
		DataMap old = g.getDataMap(CoreLayouter.TREE_EDGE_KEY);
		g.setDataMap(CoreLayouter.TREE_EDGE_KEY, treeEdges);
		try {
			doLayoutCore(g);
		} finally {
			if (old == null) g.removeDataMap(CoreLayouter.TREE_EDGE_KEY); else g.setDataMap(CoreLayouter.TREE_EDGE_KEY, old);
		}
		for (int i = 0; i < centres.size(); i++) routing.route(g, nonTreeEdges.get(i), centres.get(i));
	}

	/** The nodes reached from the start, breadth first; the visitor hears each (parent, child) step. */
	private static List<Node2> reach(Node2 start, Map<Node2, List<Node2>> adj, BiConsumer<Node2, Node2> visitor) {
		List<Node2> order = new ArrayList<>(List.of(start));
		Set<Node2> seen = new HashSet<>(order);
		for (int i = 0; i < order.size(); i++)
			for (Node2 w : adj.get(order.get(i)))
				if (seen.add(w)) {
					order.add(w);
					if (visitor != null) visitor.accept(order.get(i), w);
				}
		return order;
	}

	private static Edge2 edgeBetween(Node2 p, Node2 v) {
		for (EdgeCursor c = p.edges(); c.ok(); c.next()) if (c.edge().opposite(p) == v) return c.edge();
		return null;
	}

	private Node2 root(List<Node2> part, Map<Node2, List<Node2>> adj) {
		Node2 best = part.get(0);
		double bestScore = Double.NEGATIVE_INFINITY;
		for (Node2 v : part) {
			double score;
			if (rootPolicy == 0) {
				int reached = 0, inside = 0;
				List<Node2> todo = new ArrayList<>(List.of(v));
				Set<Node2> seen = new HashSet<>(todo);
				while (!todo.isEmpty()) {
					reached++;
					for (EdgeCursor c = todo.remove(todo.size() - 1).outEdges(); c.ok(); c.next())
						if (adj.containsKey(c.edge().target()) && seen.add(c.edge().target())) todo.add(c.edge().target());
				}
				for (EdgeCursor c = v.inEdges(); c.ok(); c.next()) if (adj.containsKey(c.edge().source()) && c.edge().source() != v) inside++;
				score = (inside == 0 ? part.size() : 0) + reached;
			} else {
				Map<Node2, Integer> depth = new HashMap<>(Map.of(v, 0));
				reach(v, adj, (p, w) -> depth.put(w, depth.get(p) + 1));
				int max = 0, sum = 0;
				for (int d : depth.values()) {
					max = Math.max(max, d);
					sum += d;
				}
				score = -(rootPolicy == 1 ? max : sum);
			}
			if (score > bestScore) {
				bestScore = score;
				best = v;
			}
		}
		return best;
	}

	/** The node's own radius: half its diagonal, grown to hold its labels when labels count (wherever {@link #placeLabels} puts them). */
	private double ownRadius(LayoutGraph g, Node2 v) {
		NodeBox b = g.getNodeBox(v);
		double half = Math.hypot(b.getWidth(), b.getHeight()) / 2, rho = half;
		if (labelingEnabled || considerCurrentPosition) {
			Point c = g.getCenter(v);
			for (NodeLabelLayout l : g.nodeLabels(v)) {
				BoundsRect r = l.getBounds();
				if (r != null)
					rho = Math.max(rho, labelingEnabled ? half + Math.hypot(r.width, r.height) : Math.hypot(Math.max(Math.abs(r.x - c.x), Math.abs(r.maxX() - c.x)), Math.max(Math.abs(r.y - c.y), Math.abs(r.maxY() - c.y))));
			}
		}
		return rho;
	}

	/**
	 * Places the node's labels by the labeling style, with a free model: at a leaf in style 1 along the
	 * ray from its parent just outside the node, else upright beside the node on the side facing away
	 * from its parent.
	 */
	private void placeLabels(LayoutGraph g, Node2 v, Point from, Point to, boolean leaf) {
		NodeBox b = g.getNodeBox(v);
		double a = Math.atan2(to.y - from.y, to.x - from.x);
		for (NodeLabelLayout l : g.nodeLabels(v)) {
			if (!(l instanceof NodeLabel)) continue;
			NodeLabel e = (NodeLabel) l;
			double d = (Math.hypot(b.getWidth(), b.getHeight()) + Math.hypot(e.getWidth(), e.getHeight())) / 2;
			e.setPosition((byte) 0);
			e.setModel(new FreeLabelModelParameter(), leaf && labelingStyle == 1 ? new Point(d * Math.cos(a), d * Math.sin(a))
					: new Point((Math.cos(a) < 0 ? -1 : 1) * (b.getWidth() + e.getWidth()) / 2, 0));
		}
	}

	/** The extra length of the tree edge for its labels. */
	private double labelLength(LayoutGraph g, Node2 p, Node2 v) {
		double extra = 0;
		if (integratedEdgeLabeling)
			for (EdgeLabelLayout l : g.edgeLabels(edgeBetween(p, v))) {
				Placement box = l.getPlacement();
				extra = Math.max(extra, Math.max(box.getWidth(), box.getHeight()));
			}
		return extra;
	}

	/** Sets the distance of the node's children and the radius of the disk holding its subtree. */
	private void measure(LayoutGraph g, Node2 v, boolean isRoot, Map<Node2, List<Node2>> children, Map<Node2, Double> radius, Map<Node2, Double> ring) {
		double rho = ownRadius(g, v), r = 0;
		List<Node2> ch = children.getOrDefault(v, List.of());
		for (Node2 c : ch) {
			r = Math.max(r, rho + ownRadius(g, c) + minimalEdgeLength + labelLength(g, v, c));
			if (!allowOverlaps) r = Math.max(r, rho + radius.get(c) + GAP);
		}
		double wedge = Math.toRadians(isRoot ? preferredRootWedge : preferredChildWedge);
		if (!allowOverlaps && !ch.isEmpty() && need(ch, radius, r) > wedge) {
			double lo = r, hi = 2 * r;
			while (need(ch, radius, hi) > wedge) hi *= 2;
			for (int i = 0; i < 60; i++) {
				double mid = (lo + hi) / 2;
				if (need(ch, radius, mid) > wedge) lo = mid; else hi = mid;
			}
			r = hi;
		}
		ring.put(v, r);
		double big = rho;
		for (Node2 c : ch) big = Math.max(big, r + radius.get(c));
		radius.put(v, big);
	}

	/** The angle a child subtree disk takes at the distance. */
	private static double angle(double subtree, double distance) { return 2 * Math.asin(Math.min(1, (subtree + GAP / 2) / distance)); }

	private static double need(List<Node2> ch, Map<Node2, Double> radius, double distance) {
		double sum = 0;
		for (Node2 c : ch) sum += angle(radius.get(c), distance);
		return sum;
	}

	/** Places the children of the placed node on their circle inside its wedge. */
	private void place(LayoutGraph g, Node2 v, Node2 p, List<Node2> ch, Map<Node2, Point> at, Map<Node2, Double> radius, Map<Node2, Double> ring) {
		if (ch.isEmpty()) return;
		Point c = at.get(v);
		double wedge = Math.toRadians(p == null ? preferredRootWedge : preferredChildWedge);
		double phi = p == null ? 0 : Math.atan2(c.y - at.get(p).y, c.x - at.get(p).x), r = ring.get(v);
		Point sketch = g.getCenter(v);
		Map<Node2, Double> sketchAngle = new HashMap<>();
		for (Node2 w : ch) {
			Point q = g.getCenter(w);
			sketchAngle.put(w, Math.IEEEremainder(Math.atan2(q.y - sketch.y, q.x - sketch.x) - phi, 2 * Math.PI));
		}
		List<Node2> order = new ArrayList<>(ch);
		if (fromSketch) order.sort(Comparator.comparingDouble(sketchAngle::get));
		else if (childrenInterleaved == 1) {
			order.sort(Comparator.comparingDouble(w -> -radius.get(w)));
			List<Node2> mixed = new ArrayList<>();
			for (int i = 0, j = order.size() - 1; i <= j; i++, j--) {
				mixed.add(order.get(i));
				if (i < j) mixed.add(order.get(j));
			}
			order = mixed;
		}
		int k = order.size();
		double[] alpha = new double[k];
		double sum = 0;
		for (int i = 0; i < k; i++) sum += alpha[i] = allowOverlaps ? Math.min(angle(radius.get(order.get(i)), r), wedge / k) : angle(radius.get(order.get(i)), r);
		double gap = Math.max(0, wedge - sum) * (1 - compactnessFactor) / k, spread = sum + gap * k, centre = phi;
		if (fromSketch && !(straightenChains && k == 1)) {
			double sx = 0, sy = 0, limit = Math.max(0, (wedge - spread) / 2);
			for (Node2 w : ch) {
				sx += Math.cos(sketchAngle.get(w));
				sy += Math.sin(sketchAngle.get(w));
			}
			centre = phi + Math.max(-limit, Math.min(limit, Math.atan2(sy, sx)));
		}
		double a = centre - spread / 2;
		for (int i = 0; i < k; i++) {
			a += gap / 2 + alpha[i] / 2;
			at.put(order.get(i), new Point(c.x + r * Math.cos(a), c.y + r * Math.sin(a)));
			a += alpha[i] / 2 + gap / 2;
		}
	}
}
