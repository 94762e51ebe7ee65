package app.layout.index;

import app.graph.DataMap;
import app.graph.DataHolder;

/**
 * Data map installed while grouped edges are routed: the port data of the end a grouped edge is routed from: its target data when it is routed from the target.
 */
final class SourcePortFilter extends app.util.DataAdapter {
	private final PolylineRouterStage owner;

	SourcePortFilter(PolylineRouterStage owner) {
		this.owner = owner;
	}

	public Object get(Object edge) {
		DataHolder routes = PolylineRouterStage.getRoutes(owner);
		boolean reversed = routes != null && routes.getBool(edge);
		DataMap saved = reversed ? PolylineRouterStage.getSavedTarget(owner) : PolylineRouterStage.getSavedSource(owner);
		return saved == null ? null : saved.get(edge);
	}
}
