package strip.layout;

import app.geom.Point;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.EventList;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.strip.LayoutAlgorithm;
import strip.LayoutGraph;
import strip.NodeBox;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs a layout algorithm all or nothing: when it fails, every node box and edge path gets back
 * the place it had before, and the failure goes on to the caller.
 */
public class LayoutRunner implements LayoutAlgorithm {
	private final LayoutAlgorithm core;

	public LayoutRunner(LayoutAlgorithm core) {
		this.core = core;
	}

	public boolean canLayout(LayoutGraph graph) { return core.canLayout(graph); }

	public void doLayout(LayoutGraph graph) {
		Map<Node2, Point> places = new HashMap<>();
		Map<Edge2, Object[]> paths = new HashMap<>();
		for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
			NodeBox b = graph.getNodeBox(c.node());
			places.put(c.node(), new Point(b.getX(), b.getY()));
		}
		for (EdgeCursor c = graph.edges(); c.ok(); c.next())
			paths.put(c.edge(), new Object[] { graph.getSourceOffset(c.edge()), graph.getTargetOffset(c.edge()), graph.getPoints(c.edge()) });
		try {
			core.doLayout(graph);
		} catch (RuntimeException | Error failure) {
			for (Map.Entry<Node2, Point> p : places.entrySet()) graph.getNodeBox(p.getKey()).setLocation(p.getValue().x, p.getValue().y);
			for (Map.Entry<Edge2, Object[]> p : paths.entrySet()) {
				Object[] path = p.getValue();
				graph.setSourceOffset(p.getKey(), (Point) path[0]);
				graph.setTargetOffset(p.getKey(), (Point) path[1]);
				graph.setPoints(p.getKey(), (EventList) path[2]);
			}
			throw failure;
		}
	}
}
