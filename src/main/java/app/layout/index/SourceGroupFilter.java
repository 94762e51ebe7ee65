package app.layout.index;

import app.graph.DataMap;
import app.graph.DataHolder;

/**
 * Data map installed while grouped edges are routed: the group id at the end an edge is routed from.
 */
final class SourceGroupFilter extends app.util.DataAdapter {
	private final PolylineRouterStage owner;

	SourceGroupFilter(PolylineRouterStage owner) {
		this.owner = owner;
	}

	public Object get(Object edge) {
		DataHolder routes = PolylineRouterStage.getRoutes(owner);
		boolean reversed = routes != null && routes.getBool(edge);
		DataMap saved = reversed ? PolylineRouterStage.getTargetMap(owner) : PolylineRouterStage.getSourceMap(owner);
		return saved == null ? null : saved.get(edge);
	}
}
