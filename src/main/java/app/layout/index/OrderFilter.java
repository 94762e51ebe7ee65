package app.layout.index;

import app.graph.DataMap;
import app.graph.DataHolder;

/**
 * Data map installed while grouped edges are routed: the edge order at nodes, none for an edge routed from its target.
 */
final class OrderFilter extends app.util.DataAdapter {
	private final PolylineRouterStage owner;

	OrderFilter(PolylineRouterStage owner) {
		this.owner = owner;
	}

	public Object get(Object edge) {
		DataHolder routes = PolylineRouterStage.getRoutes(owner);
		boolean reversed = routes != null && routes.getBool(edge);
		DataMap saved = reversed ? null : PolylineRouterStage.getSavedOrder(owner);
		return saved == null ? null : saved.get(edge);
	}
}
