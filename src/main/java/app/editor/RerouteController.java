package app.editor;

import app.geom.Point;
import app.graph.Edge2;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * The preview of an {@link EdgeRerouter}: after {@link #begin} it shows the chosen edge as the
 * rerouter paints it; without an edge it shows nothing.
 */
class RerouteController implements Drawable {
	private final EdgeRerouter rerouter;

	private AbstractEdgeRealizer realizer;

	private Point point;

	RerouteController(EdgeRerouter rerouter) {
		this.rerouter = rerouter;
	}

	/** Previews the edge of the graph (null for none) at the point. */
	void begin(Graph graph, Edge2 edge, Point point) {
		this.realizer = edge == null ? null : graph.getRealizer(edge);
		this.point = point;
	}

	public void paint(Graphics2D g) {
		if (realizer != null) rerouter.paintRoute(g, realizer, point);
	}

	public Rectangle getBounds() {
		return realizer == null ? null : rerouter.computeBounds(realizer, point);
	}
}
