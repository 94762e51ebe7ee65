package strip;

import app.geom.Point;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.EventList;
import app.graph.NodeCursor;

/**
 * Turns a drawing for the strip pass and back: side 2 swaps x and y, side 1 mirrors y. Each is
 * its own inverse, so restore applies the same change again.
 */
final class SideSweep {
	private final byte side;

	SideSweep(byte side) {
		this.side = side;
	}

	void prepare(LayoutGraph graph) {
		for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
			NodeBox b = graph.getNodeBox(c.node());
			if (side == 2) {
				b.setLocation(b.getY(), b.getX());
				b.setSize(b.getHeight(), b.getWidth());
			} else {
				b.setLocation(b.getX(), -b.getY() - b.getHeight());
			}
		}
		for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
			Edge2 e = c.edge();
			EventList bends = new EventList();
			for (Object p : graph.getPoints(e)) bends.add(turn((Point) p));
			graph.setPoints(e, bends);
			graph.setSourceOffset(e, turn(graph.getSourceOffset(e)));
			graph.setTargetOffset(e, turn(graph.getTargetOffset(e)));
		}
	}

	void restore(LayoutGraph graph) { prepare(graph); }

	private Point turn(Point p) { return side == 2 ? new Point(p.y, p.x) : new Point(p.x, -p.y); }
}
