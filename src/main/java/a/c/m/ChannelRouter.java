package a.c.m;

import app.geom.BoundsRect;
import app.geom.Point;
import app.graph.DataMap;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.EventList;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.strip.LayoutAlgorithm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import strip.LayoutGraph;
import strip.ChannelPathFinder;

/**
 * Channel edge router: routes the edges its path finder takes (see {@link ChannelPathFinder}) one after the
 * other into orthogonal paths from centre to centre, each path knowing the segments routed before
 * it, and then runs its spacing stage. g is the usual key of the map marking the edges to route.
 */
public class ChannelRouter implements LayoutAlgorithm {
	public static final Object SCOPE_KEY = "ChannelEdgeRouter.SCOPE";

	private ChannelPathFinder finder = new PatternPathFinder();

	private LayoutAlgorithm spacing;

	public ChannelRouter() {
	}

	/** The path finder. */
	public ChannelPathFinder getPathFinder() { return finder; }

	public void setPathFinder(ChannelPathFinder finder) { this.finder = finder; }

	/** Sets the spacing stage run after routing. */
	public void setSpacingStage(ChannelSpacingStage stage) { spacing = stage; }

	public boolean canLayout(LayoutGraph graph) { return true; }

	public void doLayout(LayoutGraph graph) {
		DataMap scope = finder.getKey() == null ? null : graph.getDataMap(finder.getKey());
		Map<Node2, BoundsRect> boxes = new HashMap<>();
		for (NodeCursor c = graph.nodes(); c.ok(); c.next()) boxes.put(c.node(), graph.nodeBounds(c.node()));
		List<Edge2> todo = new ArrayList<>();
		List<double[]> routed = new ArrayList<>();
		for (EdgeCursor c = graph.edges(); c.ok(); c.next())
			if (!c.edge().isSelfLoop() && (scope == null || scope.getBool(c.edge()))) todo.add(c.edge());
			else addSegments(routed, graph.getPath(c.edge()));
		for (Edge2 e : todo) {
			List<BoundsRect> obstacles = new ArrayList<>();
			for (Map.Entry<Node2, BoundsRect> b : boxes.entrySet()) if (b.getKey() != e.source() && b.getKey() != e.target()) obstacles.add(b.getValue());
			List<Point> path = finder.route(graph, e, obstacles, routed);
			graph.resetEdge(e);
			EventList bends = new EventList();
			bends.addAll(path.subList(1, path.size() - 1));
			graph.setPoints(e, bends);
			addSegments(routed, new EventList(path));
		}
		if (spacing != null) spacing.doLayout(graph);
	}

	private static void addSegments(List<double[]> routed, EventList path) {
		Point last = null;
		for (Object o : path) {
			Point p = (Point) o;
			if (last != null) routed.add(new double[] { last.x, last.y, p.x, p.y });
			last = p;
		}
	}
}
