package app.layout.layouter;

import app.geom.Point;
import app.graph.DataHolder;
import app.graph.DataMap;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.layout.BundlingStyle;
import app.strip.LayoutAlgorithm;
import app.util.GraphHider;
import app.util.Maps;
import strip.LayoutGraph;
import strip.router.OrganicRoutingAlgorithm;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * How a layouter routes the edges it does not place itself: with the default router when that is
 * a layout algorithm, else with each added router in turn; then, when bundling is on, as bundled
 * curves. A router sees only the edges to route: organic routers through their ROUTER_KEY scope,
 * other routers with the remaining edges hidden (selected ones stay selected).
 */
public class RouterSet {
	private final List<Object> routers = new ArrayList<>();

	private Object defaultRouter;

	private final OrganicRoutingAlgorithm straightRouter = new OrganicRoutingAlgorithm();

	private final BundlingStyle bundling = new BundlingStyle();

	public RouterSet() {
		straightRouter.setUseBends(false);
	}

	public void addRouter(Object router) { routers.add(router); }

	public void setDefaultRouter(Object router) { defaultRouter = router; }

	/** A router that draws its edges as straight lines. */
	public LayoutAlgorithm getStraightRouter() { return straightRouter; }

	public BundlingStyle getBundling() { return bundling; }

	/** Routes the edges; bundled curves bend towards the centre. */
	public void route(LayoutGraph g, List<Edge2> edges, Point centre) {
		if (edges.isEmpty()) return;
		List<Object> use = defaultRouter instanceof LayoutAlgorithm ? List.of(defaultRouter) : routers;
		for (Object r : use) if (r instanceof LayoutAlgorithm) run(g, (LayoutAlgorithm) r, edges);
		if (bundling.isActive()) for (Edge2 e : edges) bundling.bundle(g, e, centre);
	}

	private static void run(LayoutGraph g, LayoutAlgorithm router, List<Edge2> edges) {
		if (router instanceof OrganicRoutingAlgorithm) {
			DataMap old = g.getDataMap(OrganicRoutingAlgorithm.ROUTER_KEY);
			DataHolder scope = Maps.createMap();
			for (Edge2 e : edges) scope.setBool(e, true);
			g.setDataMap(OrganicRoutingAlgorithm.ROUTER_KEY, scope);
			try {
				router.doLayout(g);
			} finally {
				if (old == null) g.removeDataMap(OrganicRoutingAlgorithm.ROUTER_KEY); else g.setDataMap(OrganicRoutingAlgorithm.ROUTER_KEY, old);
			}
			return;
		}
		Set<Edge2> keep = new HashSet<>(edges);
		List<Edge2> selected = new ArrayList<>();
		GraphHider hider = new GraphHider(g);
		for (EdgeCursor c = g.edges(); c.ok(); c.next())
			if (!keep.contains(c.edge())) {
				if (g instanceof app.editor.Graph && ((app.editor.Graph) g).isSelected(c.edge())) selected.add(c.edge());
				hider.hide(c.edge());
			}
		try {
			if (router.canLayout(g)) router.doLayout(g);
		} finally {
			hider.restore();
			for (Edge2 e : selected) ((app.editor.Graph) g).setSelected(e, true);
		}
	}
}
