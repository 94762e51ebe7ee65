package app.layout.index;

import app.graph.DataMap;
import app.graph.DataHolder;

/**
 * Data map installed while grouped edges are routed: the group id at the end an edge is routed to.
 */
final class TargetGroupFilter extends app.util.DataAdapter {
	private final PolylineRouterStage owner;

	TargetGroupFilter(PolylineRouterStage owner) {
		this.owner = owner;
	}

	public Object get(Object edge) {
		DataHolder routes = PolylineRouterStage.getRoutes(owner);
		boolean reversed = routes != null && routes.getBool(edge);
		DataMap saved = reversed ? PolylineRouterStage.getSourceMap(owner) : PolylineRouterStage.getTargetMap(owner);
		return saved == null ? null : saved.get(edge);
	}
}
