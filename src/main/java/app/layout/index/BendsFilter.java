package app.layout.index;

import app.graph.DataMap;
import app.graph.DataHolder;

/**
 * Data map installed while grouped edges are routed: the bends to keep, none for an edge routed from its target (they were cleared).
 */
final class BendsFilter extends app.util.DataAdapter {
	private final PolylineRouterStage owner;

	BendsFilter(PolylineRouterStage owner) {
		this.owner = owner;
	}

	public Object get(Object edge) {
		DataHolder routes = PolylineRouterStage.getRoutes(owner);
		boolean reversed = routes != null && routes.getBool(edge);
		DataMap saved = reversed ? null : PolylineRouterStage.getSavedBends(owner);
		return saved == null ? null : saved.get(edge);
	}
}
