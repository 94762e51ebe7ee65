package app.strip;

import app.geom.Point;
import app.graph.DataMap;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.EventList;
import app.util.GraphHider;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import strip.LayoutGraph;
import strip.NodeBox;

/**
 * Layout stage for parallel edges (edges between the same two nodes). Around its core step it
 * draws, in each group of parallel edges, the marked edges beside the group's leader (a master
 * edge, else the first marked edge), following its path at the line distance: first on one side,
 * then on the other, farther out each time.
 */
public abstract class ParallelEdgeStage implements LayoutAlgorithm {
	private ParallelEdgeOptions result;

	private boolean enabled = true;

	/** Starts from options at their defaults. */
	public void prepare() { result = new ParallelEdgeOptions(); }

	/** Turns the parallel edge step on or off (the core step runs either way). */
	public void configure(boolean enabled) { this.enabled = enabled; }

	/** The options (a ParallelEdgeOptions) the stage works with. */
	public Object getResult() {
		if (result == null) prepare();
		return result;
	}

	/** Whether the core step can lay out the graph. */
	protected abstract boolean canApply(LayoutGraph graph);

	/** The core step. */
	protected abstract void apply(LayoutGraph graph);

	public boolean canLayout(LayoutGraph graph) { return canApply(graph); }

	public void doLayout(LayoutGraph g) {
		ParallelEdgeOptions opts = (ParallelEdgeOptions) getResult();
		DataMap scope = g.getDataMap(ParallelEdgeOptions.SELECTED_EDGES_KEY), master = g.getDataMap(ParallelEdgeOptions.MASTER_KEY);
		Map<List<Object>, List<Edge2>> groups = new LinkedHashMap<>();
		for (EdgeCursor c = g.edges(); c.ok(); c.next()) {
			Edge2 e = c.edge();
			boolean swap = !opts.isConsiderDirection() && e.source().index() > e.target().index();
			if (!e.isSelfLoop()) groups.computeIfAbsent(List.of(swap ? e.target() : e.source(), swap ? e.source() : e.target()), k -> new ArrayList<>()).add(e);
		}
		Map<Edge2, List<Edge2>> followers = new LinkedHashMap<>();
		for (List<Edge2> group : groups.values()) {
			Edge2 leader = null;
			for (Edge2 e : group) if (master != null && master.getBool(e)) leader = leader == null ? e : leader;
			List<Edge2> rest = new ArrayList<>();
			for (Edge2 e : group) if (e != leader && (scope == null || scope.getBool(e))) rest.add(e);
			if (leader == null && !rest.isEmpty()) leader = rest.remove(0);
			if (!rest.isEmpty()) followers.put(leader, rest);
		}
		GraphHider hider = new GraphHider(g);
		if (opts.isActive()) for (List<Edge2> rest : followers.values()) for (Edge2 e : rest) hider.hide(e);
		try {
			apply(g);
		} finally {
			hider.restore();
		}
		if (enabled) for (Map.Entry<Edge2, List<Edge2>> f : followers.entrySet()) follow(g, f.getKey(), f.getValue(), opts);
	}

	private static void follow(LayoutGraph g, Edge2 leader, List<Edge2> rest, ParallelEdgeOptions opts) {
		List<Point> path = new ArrayList<>();
		for (Object o : g.getPath(leader)) if (path.isEmpty() || !path.get(path.size() - 1).equals(o)) path.add((Point) o);
		if (path.size() < 2) return;
		double d = opts.getLineDistance();
		if (opts.isUseAdaptiveLineDistance()) {
			NodeBox s = g.getNodeBox(leader.source()), t = g.getNodeBox(leader.target());
			double room = Math.min(Math.min(s.getWidth(), s.getHeight()), Math.min(t.getWidth(), t.getHeight()));
			d = Math.min(d, room / (rest.size() + 2));
		}
		for (int i = 0; i < rest.size(); i++) {
			Edge2 e = rest.get(i);
			List<Point> p = shifted(path, (i / 2 + 1) * (i % 2 == 0 ? d : -d), opts.isJoinsEnds() ? opts.getJoinDistance() : -1);
			if (e.source() != leader.source()) java.util.Collections.reverse(p);
			Point sc = g.getCenter(e.source()), tc = g.getCenter(e.target()), first = p.get(0), last = p.get(p.size() - 1);
			g.setSourceOffset(e, new Point(first.x - sc.x, first.y - sc.y));
			g.setTargetOffset(e, new Point(last.x - tc.x, last.y - tc.y));
			EventList bends = new EventList();
			bends.addAll(p.subList(1, p.size() - 1));
			g.setPoints(e, bends);
		}
	}

	/**
	 * The path moved sideways by the offset (to the left of its direction for a positive one), with
	 * mitred corners. With a join distance (not negative) the ends stay and the moved path starts
	 * and ends that far along the first and last segment.
	 */
	private static List<Point> shifted(List<Point> path, double offset, double join) {
		int m = path.size() - 1;
		double[][] n = new double[m][], u = new double[m][];
		for (int i = 0; i < m; i++) {
			Point a = path.get(i), b = path.get(i + 1);
			double len = a.distanceTo(b.x, b.y);
			u[i] = new double[] { (b.x - a.x) / len, (b.y - a.y) / len };
			n[i] = new double[] { u[i][1], -u[i][0] };
		}
		List<Point> out = new ArrayList<>();
		Point first = path.get(0), last = path.get(m);
		if (join >= 0) out.add(first);
		double j = Math.max(0, join);
		out.add(new Point(first.x + u[0][0] * j + n[0][0] * offset, first.y + u[0][1] * j + n[0][1] * offset));
		for (int i = 1; i < m; i++) {
			double cos = n[i - 1][0] * n[i][0] + n[i - 1][1] * n[i][1], f = cos > -0.99 ? offset / (1 + cos) : offset;
			Point p = path.get(i);
			out.add(cos > -0.99 ? new Point(p.x + (n[i - 1][0] + n[i][0]) * f, p.y + (n[i - 1][1] + n[i][1]) * f) : new Point(p.x + n[i][0] * f, p.y + n[i][1] * f));
		}
		out.add(new Point(last.x - u[m - 1][0] * j + n[m - 1][0] * offset, last.y - u[m - 1][1] * j + n[m - 1][1] * offset));
		if (join >= 0) out.add(last);
		return out;
	}
}
