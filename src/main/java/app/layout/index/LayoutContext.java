package app.layout.index;

import app.graph.Edge2;
import app.layout.RoutableGraph;
import app.layout.detect.Detector;
import strip.LayoutGraph;

import java.util.HashMap;
import java.util.Map;

/**
 * One run of the router: the graph, the settings, and the port candidates of each edge (made
 * when first asked for, so ports booked by edges routed before are left out).
 */
final class LayoutContext {
	private final LayoutGraph graph;
	private final RouterSettings options;
	private final Map snaps = new HashMap();

	LayoutContext(LayoutGraph graph, RouterSettings options) {
		this.graph = graph;
		this.options = options;
	}

	LayoutGraph graph() { return graph; }

	RoutableGraph getGraph() { return graph; }

	/** The graph, as the source of node bounds. */
	LayoutGraph cells() { return graph; }

	RouterSettings options() { return options; }

	RouterSettings getConfiguration() { return options; }

	RouterSettings config() { return options; }

	Detector detector() { return options.detector; }

	SnapIndex snapIndex(Edge2 edge) { return (SnapIndex) snaps.computeIfAbsent(edge, e -> new SnapIndex((Edge2) e)); }

	/** Drops the edge's port candidates, to be made again. */
	void forget(Edge2 edge) { snaps.remove(edge); }
}
