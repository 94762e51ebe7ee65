package strip;

import app.graph.DataMap;
import app.strip.LayoutAlgorithm;
import strip.router.OrganicRoutingAlgorithm;

/**
 * Runs a router on a part of the graph. The router takes the edges marked under its key; while the
 * router runs, that key holds the selection (the map under SELECTION_KEY) when the scope is the
 * selection, and nothing (all edges) otherwise. The key's own map is back afterwards.
 */
public class SelectionScope implements LayoutAlgorithm {
	public static final Object SELECTION_KEY = "SelectionScope.SELECTION";

	private Object key;

	private boolean selectionOnly;

	private OrganicRoutingAlgorithm router;

	public SelectionScope() {
	}

	public void setKey(Object key) { this.key = key; }

	public void setSelectionOnly(boolean selectionOnly) { this.selectionOnly = selectionOnly; }

	public void setRouter(OrganicRoutingAlgorithm router) { this.router = router; }

	public boolean canLayout(LayoutGraph graph) { return router == null || router.canLayout(graph); }

	public void doLayout(LayoutGraph graph) {
		if (router == null) return;
		DataMap old = graph.getDataMap(key), selection = graph.getDataMap(SELECTION_KEY);
		if (!selectionOnly) graph.removeDataMap(key);
		else graph.setDataMap(key, selection != null ? selection : app.util.Maps.createMap());
		try {
			router.doLayout(graph);
		} finally {
			if (old == null) graph.removeDataMap(key); else graph.setDataMap(key, old);
		}
	}
}
