package app.layout.index;

import app.geom.BoundsRect;
import app.geom.PathSegment;
import app.geom.Point;
import app.graph.EdgeList;
import app.graph.DataHolder;
import app.graph.DataMap;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.EventList;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.PortCandidate;
import app.layout.detect.Detector;
import app.strip.LayoutAlgorithm;
import app.util.Maps;
import strip.LayoutGraph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Routes the edges of a layout graph around its nodes. The stages add node boxes, clearance
 * areas, grid cells, labels and port obstacles; the plane is cut into cells at their borders. A
 * best-first search over the cells, entered over their shared borders (tracks), sums lengths,
 * bends, the costs of the cells entered and what the cost terms report; each path becomes a route
 * through the borders it crosses, orthogonal or straight from border to border. Edges whose
 * routes then overlap are routed once more, keeping clear of the others.
 */
public class Router implements LayoutAlgorithm, ListenerRegistry {
	/** Debug switch of the router's helpers; keep false. */
	public static boolean flag;

	private static final double EPS = 1.0E-6;
	private static final int EAST = 1, WEST = 2, SOUTH = 3, NORTH = 4;

	final RouterSettings options;
	private boolean orthogonal = true;
	private final List listeners = new ArrayList();

	private LayoutContext context;
	private LayoutSink sink;
	/** The cost terms of the current or last run. */
	BaseCost[] costs;
	private double[] xs, ys;
	private RoutingCell[][] cells;
	private boolean gridded;
	private final Map adjacency = new HashMap();
	private final Map cellsOfNode = new HashMap();
	private final Set obstacles = new HashSet();
	private final Map records = new HashMap(), byPath = new HashMap();
	private final Map paths = new LinkedHashMap();
	private final Set reversed = new HashSet();

	public Router() {
		options = new RouterSettings();
	}

	private Router(Router r) {
		options = new RouterSettings(r.options);
		orthogonal = r.orthogonal;
	}

	/** Orthogonal routes, or straight segments from cell border to cell border. */
	public void setOrthogonal(boolean orthogonal) { this.orthogonal = orthogonal; }

	/** Which edges to route: 0 all, 1 the selected edges, 2 the edges at selected nodes. */
	public void setMode(byte mode) { options.mode = mode; }

	/** The clearance kept between routes and node boxes. */
	public void setClearance(double clearance) { options.clearance = clearance; }

	/** Whether routes pay for crossing edge labels. */
	public void setLabelCrossing(boolean labelCrossing) { options.labelCrossing = labelCrossing; }

	/** Whether routes pay for crossing node labels. */
	public void setNodeCrossing(boolean nodeCrossing) { options.nodeCrossing = nodeCrossing; }

	/** Whether node labels lying inside their node cost nothing. */
	public void setSkipContained(boolean skipContained) { options.skipContained = skipContained; }

	/** 0 ignores the segments of edges not routed; otherwise routes avoid crossing them. */
	public void setSegmentMode(int segmentMode) { options.segmentMode = segmentMode; }

	/** The penalty of the default cost model for stepping back into a row or column of the partition grid. */
	public void setReentryPenalty(double penalty) { options.costModel.reentryPenalty = penalty; }

	/** The weight of the default cost model's penalty for passing close to other nodes; 0 for none. */
	public void setMinDistanceWeight(double weight) { options.costModel.minDistanceWeight = weight; }

	/** Tells which nodes the minimum-distance penalty leaves out. */
	public void setDetector(Detector detector) { options.detector = detector; }

	/** The grid that routes snap to; null for none. */
	public void setGridAxis(GridAxis gridAxis) { options.gridAxis = gridAxis; }

	/** A new router with this one's settings. */
	public Router build() { return new Router(this); }

	public boolean canLayout(LayoutGraph graph) { return graph != null; }

	public void addListener(Listener listener) { listeners.add(listener); }

	public void removeListener(Listener listener) { listeners.remove(listener); }

	public void doLayout(LayoutGraph graph) {
		if (graph.nodeCount() == 0) return;
		RoutingCell.resetIdCounter();
		context = new LayoutContext(graph, options);
		DataHolder routed = Maps.createMap();
		EdgeList batch = new EdgeList(), loops = new EdgeList();
		for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
			Edge2 e = c.edge();
			if (options.isFixed(e, graph)) continue;
			routed.setBool(e, true);
			(e.isSelfLoop() ? loops : batch).add(e);
		}
		graph.addDataProvider(RouterSettings.ROUTED_KEY, routed);
		DataMap candidates = graph.getDataMap(RouterSettings.PORTS_KEY);
		DataHolder registries = Maps.createMap();
		for (NodeCursor c = graph.nodes(); c.ok() && candidates != null; c.next())
			if (candidates.get(c.node()) != null) registries.set(c.node(), new PortRegistry((Collection) candidates.get(c.node())));
		graph.addDataProvider(PortRegistry.KEY, registries);
		costs = new BaseCost[] { new ReentryPenaltyStage(), new MinDistancePenalty(), new PolylineRouterStage() };
		for (BaseCost c : costs) c.install(context);
		Stage[] stages = { new NodeBoundsStage(), new EdgeClearanceStage(), new GridCrossingStage(),
				new LabelCrossingCosts(), new NodeCrossingCosts(), new ObstacleStage(), new EdgeSegmentAssigner() };
		sink = new LayoutSink();
		for (Stage s : stages) s.apply(context, sink);
		partition(graph, stages);
		route(groupOrder(graph, batch));
		Map points = new HashMap();
		for (Object e : batch)
			if (paths.containsKey(e)) points.put(e, place((Edge2) e, null));
		reroute(graph, overlapping(graph, routed, points), points);
		for (BaseCost c : costs) c.uninstall();
		for (Stage s : stages) s.reset();
		graph.removeDataProvider(RouterSettings.ROUTED_KEY);
		graph.removeDataProvider(PortRegistry.KEY);
		for (Object e : points.keySet()) write(graph, (Edge2) e, (List) points.get(e));
		for (Object e : loops) write(graph, (Edge2) e, loop(graph, ((Edge2) e).source()));
		for (RoutingCell[] column : cells)
			for (RoutingCell cell : column)
				for (Object l : listeners) ((Listener) l).onRemove(cell);
		for (Object r : adjacency.values()) ((NodeNeighbors) r).clear();
		adjacency.clear();
		cellsOfNode.clear();
		obstacles.clear();
		records.clear();
		byPath.clear();
		paths.clear();
		reversed.clear();
		context = null;
		sink = null;
		cells = null;
	}

	/**
	 * Routes the queued edges again, after freeing their ports, and places them at the spacing
	 * from the routes of all other edges.
	 */
	private void reroute(LayoutGraph graph, EdgeList again, Map points) {
		if (again.isEmpty()) return;
		for (Object o : again) {
			Edge2 e = (Edge2) o;
			PathList real = realOrder((PathList) paths.get(e), reversed.contains(e));
			if (real.size() > 1) {
				context.snapIndex(e).unregister(real, true);
				context.snapIndex(e).unregister(real, false);
			}
			context.forget(e);
			points.remove(e);
			paths.remove(e);
		}
		route(again);
		List occupied = new ArrayList();
		for (EdgeCursor c = graph.edges(); c.ok(); c.next())
			if (!again.contains(c.edge()) && !c.edge().isSelfLoop())
				addSegments(occupied, points.containsKey(c.edge()) ? (List) points.get(c.edge()) : graph.getPath(c.edge()));
		for (Object e : again)
			if (paths.containsKey(e)) {
				List placed = place((Edge2) e, occupied);
				points.put(e, placed);
				addSegments(occupied, placed);
			}
	}

	/** The x of a vertical part, NaN for another. */
	static double columnOf(PathSegment part) {
		return part.getStart().x == part.getEnd().x ? part.getStart().x : Double.NaN;
	}

	/** The y of a horizontal part, NaN for another. */
	static double rowOf(PathSegment part) {
		return part.getStart().y == part.getEnd().y ? part.getStart().y : Double.NaN;
	}

	/** True if the two parts may lie on each other: they belong to different edges of one group. */
	static boolean conflicts(Router router, EdgePart a, EdgePart b, LayoutGraph graph) {
		DataMap groups = graph.getDataProvider(RouterSettings.LAYOUT_KEY);
		Object group = groups == null ? null : groups.get(EdgePart.edge2Of(a));
		return group != null && EdgePart.edge2Of(a) != EdgePart.edge2Of(b) && group.equals(groups.get(EdgePart.edge2Of(b)));
	}

	static boolean isFixed(Router router, Edge2 edge) { return router.options.isFixed(edge, edge.getGraph()); }

	/**
	 * Cuts the plane at the borders of all sink rectangles and at the ends of the straight segments
	 * of edges not routed, following the split cells with the stages; then stores the stages'
	 * results on the final cells and links neighbouring cells over their shared borders.
	 */
	private void partition(LayoutGraph graph, Stage[] stages) {
		BoundsRect area = cut(graph);
		int nx = xs.length - 1, ny = ys.length - 1;
		RoutingCell root = new RoutingCell(area, null);
		for (Stage s : stages) s.restoreSegments(root);
		List columns = new ArrayList();
		for (int i = 0; i < nx; i++) columns.add(new RoutingCell(xs[i], area.y, xs[i + 1] - xs[i], area.height, null));
		split(root, columns, stages);
		sink.index(xs, ys);
		cells = new RoutingCell[nx][ny];
		gridded = false;
		for (int i = 0; i < nx; i++) {
			List column = new ArrayList();
			for (int j = 0; j < ny; j++)
				column.add(cells[i][j] = new RoutingCell(xs[i], ys[j], xs[i + 1] - xs[i], ys[j + 1] - ys[j], null));
			split((RoutingCell) columns.get(i), column, stages);
			for (int j = 0; j < ny; j++) {
				RoutingCell cell = cells[i][j];
				cell.setCellInfo(new CellInfo());
				for (Stage s : stages) s.storeResults(cell);
				for (Object n : list(cell, NodeKeys.nodes))
					((List) cellsOfNode.computeIfAbsent(n, k -> new ArrayList())).add(cell);
				for (Object e : sink.entries(cell))
					if (((DataEntry) e).value() instanceof ObstacleMarker) obstacles.add(cell);
				gridded |= cell.getData(NodeKeys.gridCells) != null;
				cell.putData(NodeKeys.NEIGHBORS, new ArrayList());
				NodeNeighbors rec = new NodeNeighbors(cell, true, new ArrayList(), null);
				if (i > 0) link(rec, cells[i - 1][j], new Track(ys[j], ys[j + 1], xs[i], true));
				if (j > 0) link(rec, cells[i][j - 1], new Track(xs[i], xs[i + 1], ys[j], false));
				adjacency.put(cell, rec);
			}
		}
		for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
			BoundsRect b = graph.nodeBounds(c.node());
			for (int i = Math.max(0, LayoutSink.slot(xs, b.x) - 1); i < nx && xs[i] <= b.maxX() + EPS; i++)
				for (int j = Math.max(0, LayoutSink.slot(ys, b.y) - 1); j < ny && ys[j] <= b.maxY() + EPS; j++)
					if (b.overlaps(cells[i][j].getBounds())) ((List) cells[i][j].getData(NodeKeys.NEIGHBORS)).add(c.node());
		}
		for (RoutingCell[] column : cells)
			for (RoutingCell cell : column) {
				NodeNeighbors rec = (NodeNeighbors) adjacency.get(cell);
				List own = list(cell, NodeKeys.NEIGHBORS), near = new ArrayList();
				for (Object c : rec.neighbors)
					for (Object n : list((RoutingCell) c, NodeKeys.NEIGHBORS))
						if (!own.contains(n) && !near.contains(n)) near.add(n);
				cell.putData(NodeKeys.CANDIDATES, near);
				for (Object l : listeners) ((Listener) l).onChange(cell);
			}
	}

	/** Sets the cuts xs and ys; returns the area they span, a margin round all boxes. */
	private BoundsRect cut(LayoutGraph graph) {
		List boxes = new ArrayList();
		for (Object e : sink.entries()) boxes.add(((DataEntry) e).bounds());
		for (NodeCursor c = graph.nodes(); c.ok(); c.next()) boxes.add(graph.nodeBounds(c.node()));
		TreeSet xv = new TreeSet(), yv = new TreeSet();
		for (Object o : boxes) {
			BoundsRect b = (BoundsRect) o;
			xv.add(b.x);
			xv.add(b.maxX());
			yv.add(b.y);
			yv.add(b.maxY());
		}
		double margin = 20 + 2 * (options.clearance + options.spacing);
		double minX = (Double) xv.first() - margin, maxX = (Double) xv.last() + margin;
		double minY = (Double) yv.first() - margin, maxY = (Double) yv.last() + margin;
		xv.add(minX);
		xv.add(maxX);
		yv.add(minY);
		yv.add(maxY);
		DataMap routed = graph.getDataMap(RouterSettings.ROUTED_KEY);
		for (EdgeCursor c = graph.edges(); c.ok() && options.segmentMode != 0; c.next()) {
			if (routed.getBool(c.edge())) continue;
			PathSegment[] segments = RouterSettings.segmentsFor(c.edge(), graph);
			List pts = graph.getPath(c.edge());
			for (int i = 0; i < (segments != null ? segments.length : pts.size() - 1); i++) {
				PathSegment s = segments != null ? segments[i] : new PathSegment((Point) pts.get(i), (Point) pts.get(i + 1));
				if (Math.abs(s.getStart().x - s.getEnd().x) < EPS) {
					yv.add(s.getStart().y);
					yv.add(s.getEnd().y);
				} else if (Math.abs(s.getStart().y - s.getEnd().y) < EPS) {
					xv.add(s.getStart().x);
					xv.add(s.getEnd().x);
				}
			}
		}
		xs = cuts(xv.subSet(minX, true, maxX, true));
		ys = cuts(yv.subSet(minY, true, maxY, true));
		return new BoundsRect(minX, minY, maxX - minX, maxY - minY);
	}

	private static double[] cuts(java.util.SortedSet values) {
		List kept = new ArrayList();
		for (Object v : values)
			if (kept.isEmpty() || (Double) v - (Double) kept.get(kept.size() - 1) > EPS) kept.add(v);
		double[] result = new double[kept.size()];
		for (int i = 0; i < result.length; i++) result[i] = (Double) kept.get(i);
		return result;
	}

	private void split(RoutingCell cell, List children, Stage[] stages) {
		for (Stage s : stages) s.assignSegments(cell, children);
		for (Object l : listeners) {
			((Listener) l).onChanges(cell, children);
			((Listener) l).onRemove(cell);
		}
	}

	/** Links the cell of the record and the other cell both ways over the track. */
	private void link(NodeNeighbors rec, RoutingCell cell, Track track) {
		NodeNeighbors other = (NodeNeighbors) adjacency.get(cell);
		rec.neighbors.add(cell);
		rec.links.add(track);
		other.neighbors.add(rec.node);
		other.links.add(track);
	}

	private static List list(RoutingCell cell, Object key) {
		Object l = cell.getData(key);
		return l == null ? Collections.EMPTY_LIST : (List) l;
	}

	/** The edges in routing order: the edges of a group follow each other. */
	private static EdgeList groupOrder(LayoutGraph graph, EdgeList batch) {
		DataMap groups = graph.getDataProvider(RouterSettings.LAYOUT_KEY);
		if (groups == null) return batch;
		Map order = new LinkedHashMap();
		for (Object e : batch) {
			Object g = groups.get(e);
			((List) order.computeIfAbsent(g == null ? e : g, k -> new ArrayList())).add(e);
		}
		EdgeList result = new EdgeList();
		for (Object l : order.values()) result.addAll((List) l);
		return result;
	}

	/** Searches a path for every edge of the batch and records it. */
	private void route(EdgeList batch) {
		RouteContext rc = new RouteContext(batch, records, byPath);
		for (BaseCost c : costs) c.startRouting(rc);
		for (EdgeCursor ec = batch.edges(); ec.ok(); ec.next()) {
			Edge2 e = ec.edge();
			CostModel model = options.getCostModel(e);
			boolean rev = model.reversed();
			Node2 from = rev ? e.target() : e.source(), to = rev ? e.source() : e.target();
			rc.begin(e, model, from, to, cellsOf(from), cellsOf(to), context.graph().nodeBounds(from),
					context.graph().nodeBounds(to));
			for (BaseCost c : costs) c.prepareFor(rc);
			PathList path = search(rc, rev, true);
			if (path == null) path = search(rc, rev, false);
			if (path != null) found(rc, e, rev, path);
			for (BaseCost c : costs) c.finishRouting(rc);
		}
		for (BaseCost c : costs) c.finalizeRouting(rc);
	}

	/** Records the path with the passage of the edge at each state, and books the ports it uses. */
	private void found(RouteContext rc, Edge2 e, boolean rev, PathList path) {
		Cell record = new Cell(path);
		for (int i = 1; i < path.size(); i++) {
			SearchState s = path.get(i), next = i + 1 < path.size() ? path.get(i + 1) : null;
			record.setCost(s, new EdgePassage(e, s.getNode(), entrySide(s), next == null ? null : entrySide(next), s.getTrack(),
					next == null ? null : next.getTrack(), i - 1));
		}
		rc.record(e, path, record);
		paths.put(e, path);
		if (rev) reversed.add(e);
		else reversed.remove(e);
		if (path.size() > 1) {
			PathList real = realOrder(path, rev);
			context.snapIndex(e).register(real, true);
			context.snapIndex(e).register(real, false);
		}
	}

	/** The cells inside the node, or the cell holding its centre when none is. */
	private List cellsOf(Node2 node) {
		List inside = (List) cellsOfNode.get(node);
		if (inside != null && !inside.isEmpty()) return inside;
		Point c = context.graph().getCenter(node);
		int i = 0, j = 0;
		while (i + 2 < xs.length && xs[i + 1] <= c.x) i++;
		while (j + 2 < ys.length && ys[j + 1] <= c.y) j++;
		List one = new ArrayList();
		one.add(cells[i][j]);
		return one;
	}

	/** Best-first search from the start cells (and the cost terms' extra states) to a goal cell. */
	private PathList search(RouteContext rc, boolean rev, boolean usePorts) {
		SnapIndex ports = usePorts ? context.snapIndex(rc.edge()) : null;
		Set start = new HashSet(rc.starts), goal = new HashSet(rc.goals);
		List first = new ArrayList();
		Point centre = context.graph().getCenter(rc.startNode);
		for (Object c : rc.starts) {
			SearchState s = new SearchState((RoutingCell) c, null, null, 0);
			s.at = new Point(Math.max(s.getNode().getMinX(), Math.min(s.getNode().getMaxX(), centre.x)),
					Math.max(s.getNode().getMinY(), Math.min(s.getNode().getMaxY(), centre.y)));
			if (goal.contains(c)) return new PathList(new ArrayList(Collections.singletonList(s)));
			first.add(s);
		}
		for (BaseCost c : costs) c.addGroupPaths(first);
		HeapQueue heap = new HeapQueue(64, (a, b) -> Double.compare((Double) a, (Double) b));
		Map open = new HashMap();
		Set closed = new HashSet();
		double bendCost = rc.costs().bendCost();
		for (Object s : first) push(heap, open, closed, (SearchState) s, rc.goalBox, bendCost);
		while (!heap.isEmpty()) {
			HeapEntry top = heap.peek();
			heap.remove(top);
			SearchState u = (SearchState) top.value;
			open.remove(u);
			if (!closed.add(u)) continue;
			u.setClosed(true);
			if (goal.contains(u.getNode())) return path(u, start);
			NodeNeighbors rec = (NodeNeighbors) adjacency.get(u.getNode());
			boolean inStart = start.contains(u.getNode());
			for (int k = 0; k < rec.neighbors.size(); k++) {
				RoutingCell v = (RoutingCell) rec.neighbors.get(k);
				Track border = (Track) rec.links.get(k);
				if (start.contains(v) && !inStart) continue;
				List tracks = new ArrayList();
				tracks.add(border);
				if (ports != null && inStart && !start.contains(v))
					tracks = portTracks(ports, !rev, u.getNode(), v, border, tracks);
				if (ports != null && goal.contains(v)) tracks = portTracks(ports, rev, v, u.getNode(), border, tracks);
				int n = tracks.size();
				if (n == 0) continue;
				Track[] ts = (Track[]) tracks.toArray(new Track[n]);
				EdgePassage[] passages = new EdgePassage[n];
				double[] base = new double[n], extra = new double[n];
				double cellCost = cellCost(rc, v, border.isVertical());
				Point[] at = new Point[n];
				for (int i = 0; i < n; i++) {
					passages[i] = passageOn(v, ts[i]);
					at[i] = nearest(ts[i], u.at);
					base[i] = u.getCost() + distance(u.at, at[i]) + bends(u, v, ts[i], bendCost) + cellCost;
				}
				for (BaseCost c : costs) {
					double[] values = new double[n];
					c.costs(u, v, ts, passages, values, base);
					for (int i = 0; i < n; i++) extra[i] += values[i];
				}
				for (int i = 0; i < n; i++) {
					SearchState s = new SearchState(v, ts[i], u, 0);
					s.at = at[i];
					double g = base[i] + extra[i];
					for (BaseCost c : costs) g += c.getPenalty(s);
					s.setCost(g);
					push(heap, open, closed, s, rc.goalBox, bendCost);
				}
			}
		}
		return null;
	}

	/**
	 * Queues the state unless it is closed or queued more cheaply. The estimate of the rest is
	 * the distance to the goal box and the bends that are at least needed to reach it.
	 */
	private static void push(HeapQueue heap, Map open, Set closed, SearchState s, BoundsRect goal, double bendCost) {
		if (closed.contains(s)) return;
		Point p = s.at;
		double h = Math.max(0, Math.max(goal.x - p.x, p.x - goal.maxX()))
				+ Math.max(0, Math.max(goal.y - p.y, p.y - goal.maxY()));
		int dir = s.getTrack() == null ? 0 : direction(s.getNode(), s.getTrack());
		boolean east = p.x < goal.x, west = p.x > goal.maxX(), south = p.y < goal.y, north = p.y > goal.maxY();
		int needed = (east || west ? 1 : 0) + (south || north ? 1 : 0);
		boolean ahead = dir == EAST && east || dir == WEST && west || dir == SOUTH && south || dir == NORTH && north;
		boolean behind = dir == EAST && west || dir == WEST && east || dir == SOUTH && north || dir == NORTH && south;
		int bends = needed == 0 ? 0 : dir == 0 || ahead ? needed - 1 : needed == 2 || behind ? 2 : 1;
		// Ties go to the state nearer the goal.
		double f = s.getCost() + (h + bends * bendCost) * (1 + 1.0E-6);
		HeapEntry entry = (HeapEntry) open.get(s);
		if (entry == null) open.put(s, heap.insert(f, s));
		else if (s.getCost() < ((SearchState) entry.value).getCost()) {
			entry.value = s;
			heap.update(entry, f);
		}
	}

	/** The states from the last start cell to the goal state. */
	private static PathList path(SearchState goal, Set start) {
		List states = new ArrayList();
		for (SearchState s = goal; s != null; s = s.getPredecessor()) states.add(0, s);
		while (states.size() > 1 && start.contains(((SearchState) states.get(1)).getNode())) states.remove(0);
		return new PathList(states);
	}

	/**
	 * The tracks over which the edge end may cross the node border: the border itself for free
	 * candidates, a point of it for each fixed candidate on it; all when the end has none.
	 */
	private static List portTracks(SnapIndex ports, boolean sourceSide, RoutingCell node, RoutingCell outside, Track border,
			List tracks) {
		if (ports.getCandidates(sourceSide).isEmpty()) return tracks;
		List options = new ArrayList(tracks);
		for (Object c : ports.getSorted(sourceSide)) {
			Point p = ports.positionOf((PortCandidate) c, sourceSide);
			if (p == null) continue;
			double along = border.isVertical() ? p.y : p.x, across = border.isVertical() ? p.x : p.y;
			if (Math.abs(across - border.label()) < EPS && border.interval().overshoot(along) < EPS)
				options.add(new Track(along, along, border.label(), border.isVertical()));
		}
		List result = new ArrayList();
		for (Object t : options) {
			List ok = sourceSide ? ports.findCandidates(node, outside, (Track) t, true)
					: ports.findCandidates(outside, node, (Track) t, false);
			if (!ok.isEmpty() && !result.contains(t)) result.add(t);
		}
		return result;
	}

	/** What entering the cell costs the current edge. */
	private double cellCost(RouteContext rc, RoutingCell cell, boolean horizontal) {
		double cost = 0;
		for (Object n : list(cell, NodeKeys.nodes))
			if (n != rc.startNode && n != rc.goalNode) cost += options.nodeCost;
		for (Object n : list(cell, NodeKeys.clearanceNodes))
			if (n != rc.startNode && n != rc.goalNode) cost += options.haloCost;
		for (Object f : list(cell, NodeKeys.labelCrossingCosts)) cost += options.labelCost * (Double) f;
		for (Object f : list(cell, NodeKeys.nodeCrossingCosts)) cost += options.labelCost * (Double) f;
		if (obstacles.contains(cell)) cost += options.obstacleCost;
		if (gridded && cell.getData(NodeKeys.gridCells) == null) cost += options.gridCost;
		for (Object p : cell.getCellInfo().getCosts())
			if (((EdgePassage) p).edge != rc.edge() && ((EdgePassage) p).crosses(horizontal)) cost += options.crossingCost;
		return cost;
	}

	/** The passage of another edge through the cell that enters or leaves it on the track's line. */
	private static EdgePassage passageOn(RoutingCell cell, Track track) {
		for (Object o : cell.getCellInfo().getCosts()) {
			EdgePassage p = (EdgePassage) o;
			for (Track t : new Track[] { p.inTrack, p.outTrack })
				if (t != null && t.isVertical() == track.isVertical() && Math.abs(t.label() - track.label()) < EPS
						&& t.interval().intersect(track.interval()) != null) return p;
		}
		return null;
	}

	private static double bends(SearchState u, RoutingCell v, Track t, double bendCost) {
		if (u.getTrack() == null) return 0;
		int from = direction(u.getNode(), u.getTrack()), to = direction(v, t);
		if (from == to) return u.getTrack().interval().intersect(t.interval()) == null ? 2 * bendCost : 0;
		return from + to == 3 || from + to == 7 ? 2 * bendCost : bendCost;
	}

	/** The direction a route moves in when it enters the cell over the track. */
	private static int direction(RoutingCell cell, Track t) {
		if (t.isVertical()) return cell.getMinX() >= t.label() - EPS ? EAST : WEST;
		return cell.getMinY() >= t.label() - EPS ? SOUTH : NORTH;
	}

	/** The side of its cell the state entered by. */
	private static Side entrySide(SearchState s) {
		RoutingCell cell = s.getNode();
		Track t = s.getTrack();
		if (t.isVertical()) return Math.abs(t.label() - cell.getMinX()) < EPS ? Side.LEFT : Side.RIGHT;
		return Math.abs(t.label() - cell.getMinY()) < EPS ? Side.TOP : Side.BOTTOM;
	}

	/** The point of the track nearest to p. */
	private static Point nearest(Track t, Point p) {
		return t.isVertical() ? new Point(t.label(), t.interval().clamp(p.y))
				: new Point(t.interval().clamp(p.x), t.label());
	}

	private static double distance(Point a, Point b) { return Math.abs(a.x - b.x) + Math.abs(a.y - b.y); }

	/** The path from the edge's source: a path searched from the target, turned round. */
	private static PathList realOrder(PathList path, boolean rev) {
		if (!rev) return path;
		List states = new ArrayList();
		for (int i = path.size() - 1; i >= 0; i--) {
			Track entered = i + 1 < path.size() ? path.get(i + 1).getTrack() : null;
			states.add(new SearchState(path.get(i).getNode(), entered, null, 0));
		}
		return new PathList(states);
	}

	/**
	 * The route of the edge from source to target through the tracks of its path. Crossings in a
	 * row in one direction share one coordinate while their tracks have one in common; with
	 * occupied segments, a coordinate at least the spacing away from them is preferred.
	 */
	private List place(Edge2 e, List occupied) {
		PathList path = (PathList) paths.get(e);
		boolean rev = reversed.contains(e);
		LayoutGraph graph = context.graph();
		Point a = graph.getCenter(rev ? e.target() : e.source()), b = graph.getCenter(rev ? e.source() : e.target());
		List pts = new ArrayList();
		int n = path.size();
		if (n < 2) {
			pts.add(a);
			pts.add(b);
		} else {
			List runs = new ArrayList();
			for (int i = 1; i < n;) {
				Run r = new Run(i, path.get(i).getTrack());
				r.span = inset(path.get(i).getTrack().interval());
				while (r.last + 1 < n) {
					Track t = path.get(r.last + 1).getTrack();
					Interval common = t.isVertical() == r.horizontal ? r.span.intersect(inset(t.interval())) : null;
					if (common == null) break;
					r.span = common;
					r.last++;
				}
				runs.add(r);
				i = r.last + 1;
			}
			for (int k = 0; k < runs.size(); k++) {
				Run r = (Run) runs.get(k);
				double pa = r.horizontal ? a.y : a.x, pb = r.horizontal ? b.y : b.x;
				double pref = k == 0 && runs.size() > 1 ? pa : k == runs.size() - 1 && k > 0 ? pb : (pa + pb) / 2;
				r.at = r.span.clamp(pref);
				if (options.gridAxis != null) {
					double s = options.gridAxis.snapToTrack(r.at, new Track(r.span, 0, r.horizontal));
					if (r.span.overshoot(s) < EPS) r.at = s;
				}
				if (occupied != null) r.at = free(r, path, occupied);
			}
			Run first = (Run) runs.get(0), last = (Run) runs.get(runs.size() - 1);
			if (orthogonal) {
				pts.add(first.point(path.get(1).getTrack().label()));
				for (int k = 0; k + 1 < runs.size(); k++) {
					Run r = (Run) runs.get(k), q = (Run) runs.get(k + 1);
					if (r.horizontal != q.horizontal) pts.add(r.horizontal ? new Point(q.at, r.at) : new Point(r.at, q.at));
					else {
						double mid = (path.get(r.last).getTrack().label() + path.get(q.first).getTrack().label()) / 2;
						pts.add(r.point(mid));
						pts.add(q.point(mid));
					}
				}
				pts.add(last.point(path.get(n - 1).getTrack().label()));
			} else {
				for (Object o : runs) {
					Run r = (Run) o;
					for (int i = r.first; i <= r.last; i++) pts.add(r.point(path.get(i).getTrack().label()));
				}
			}
		}
		List result = simplify(pts);
		if (rev) Collections.reverse(result);
		return result;
	}

	private Interval inset(Interval i) {
		double d = Math.min(options.spacing, i.length() / 2);
		return new Interval(i.min() + d, i.max() - d);
	}

	/**
	 * The coordinate of the run nearest to its own that keeps the spacing from the occupied
	 * segments along it; when none in its span does, the one farthest from them.
	 */
	private double free(Run r, PathList path, List occupied) {
		double from = Double.MAX_VALUE, to = -Double.MAX_VALUE;
		for (int i = r.first; i <= r.last; i++) {
			from = Math.min(from, path.get(i).getTrack().label());
			to = Math.max(to, path.get(i).getTrack().label());
		}
		List lines = new ArrayList();
		for (Object o : occupied) {
			PathSegment s = (PathSegment) o;
			double c = r.horizontal ? Router.rowOf(s) : Router.columnOf(s);
			BoundsRect b = s.bounds();
			double lo = r.horizontal ? b.x : b.y, hi = r.horizontal ? b.maxX() : b.maxY();
			if (!Double.isNaN(c) && lo < to + EPS && hi > from - EPS)
				lines.add(c);
		}
		double best = r.at, bestGap = gap(r.at, lines);
		for (int step = 1; step <= 50 && bestGap < options.spacing - EPS; step++)
			for (double at : new double[] { r.at + step * options.spacing, r.at - step * options.spacing,
					r.span.clamp(r.at + step * options.spacing), r.span.clamp(r.at - step * options.spacing) }) {
				double gap = gap(at, lines);
				if (r.span.overshoot(at) < EPS && gap > bestGap + EPS) {
					best = at;
					bestGap = gap;
				}
			}
		return best;
	}

	private static double gap(double at, List lines) {
		double gap = Double.MAX_VALUE;
		for (Object c : lines) gap = Math.min(gap, Math.abs((Double) c - at));
		return gap;
	}

	private static void addSegments(List occupied, List points) {
		for (int i = 0; i + 1 < points.size(); i++)
			occupied.add(new PathSegment((Point) points.get(i), (Point) points.get(i + 1)));
	}

	/** The points without repeats and without points in the middle of a straight line. */
	private static List simplify(List pts) {
		List result = new ArrayList();
		for (Object o : pts) {
			Point p = (Point) o;
			int n = result.size();
			if (n > 0 && p.distanceTo(((Point) result.get(n - 1)).x, ((Point) result.get(n - 1)).y) < EPS) continue;
			if (n > 1) {
				Point a = (Point) result.get(n - 2), b = (Point) result.get(n - 1);
				double cross = (b.x - a.x) * (p.y - a.y) - (b.y - a.y) * (p.x - a.x);
				double dot = (b.x - a.x) * (p.x - b.x) + (b.y - a.y) * (p.y - b.y);
				if (Math.abs(cross) < EPS && dot >= 0) result.remove(n - 1);
			}
			result.add(p);
		}
		if (result.size() == 1) result.add(result.get(0));
		return result;
	}

	/** A loop from the right side of the node round its upper right corner to its top. */
	private List loop(LayoutGraph graph, Node2 node) {
		BoundsRect b = graph.nodeBounds(node);
		double d = Math.max(2 * options.spacing, 10), cx = b.x + b.width / 2, cy = b.y + b.height / 2;
		List pts = new ArrayList();
		pts.add(new Point(b.maxX(), cy));
		pts.add(new Point(b.maxX() + d, cy));
		pts.add(new Point(b.maxX() + d, b.y - d));
		pts.add(new Point(cx, b.y - d));
		pts.add(new Point(cx, b.y));
		return pts;
	}

	private static void write(LayoutGraph graph, Edge2 e, List pts) {
		Point s = (Point) pts.get(0), t = (Point) pts.get(pts.size() - 1);
		Point cs = graph.getCenter(e.source()), ct = graph.getCenter(e.target());
		graph.setSourceOffset(e, new Point(s.x - cs.x, s.y - cs.y));
		graph.setTargetOffset(e, new Point(t.x - ct.x, t.y - ct.y));
		EventList bends = new EventList();
		for (int i = 1; i + 1 < pts.size(); i++) bends.add(pts.get(i));
		graph.setPoints(e, bends);
	}

	/**
	 * The routed edges whose parts overlap another edge's on one line (once each), ordered by how
	 * often their parts meet others, most first.
	 */
	private EdgeList overlapping(LayoutGraph graph, DataHolder routed, Map points) {
		List parts = new ArrayList();
		DataHolder weights = Maps.createMap(), marked = Maps.createMap();
		for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
			Edge2 e = c.edge();
			weights.set(e, new RouteCounter(null));
			if (e.isSelfLoop()) continue;
			List pts = points.containsKey(e) ? (List) points.get(e) : graph.getPath(e);
			for (int i = 0; i + 1 < pts.size(); i++)
				if (!pts.get(i).equals(pts.get(i + 1)))
					parts.add(new EdgePart(e, new PathSegment((Point) pts.get(i), (Point) pts.get(i + 1)), i));
		}
		EdgeList queue = new EdgeList();
		RerouteVisitor visitor = new RerouteVisitor(this, graph, routed, marked, queue, weights);
		for (int i = 0; i < parts.size(); i++)
			for (int j = i + 1; j < parts.size(); j++) {
				EdgePart a = (EdgePart) parts.get(i), b = (EdgePart) parts.get(j);
				if (EdgePart.edge2Of(a) == EdgePart.edge2Of(b) && Math.abs(a.index - b.index) <= 1) continue;
				BoundsRect r = EdgePart.nodeOf(a).bounds();
				BoundsRect grown = new BoundsRect(r.x - EPS, r.y - EPS, r.width + 2 * EPS, r.height + 2 * EPS);
				if (!grown.overlaps(EdgePart.nodeOf(b).bounds())) continue;
				visitor.visit(a, b);
			}
		queue.sort((x, y) -> ((RouteCounter) weights.get(y)).totalExtent() - ((RouteCounter) weights.get(x)).totalExtent());
		return queue;
	}

	/** Crossings in a row in one direction that share one coordinate. */
	private static final class Run {
		final int first;
		final boolean horizontal;
		int last;
		Interval span;
		double at;

		Run(int first, Track track) {
			this.first = first;
			last = first;
			horizontal = track.isVertical();
		}

		/** The point of the run at the given coordinate along it. */
		Point point(double along) { return horizontal ? new Point(along, at) : new Point(at, along); }
	}
}
