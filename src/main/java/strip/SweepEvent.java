package strip;

import app.geom.RectUtil;
import app.graph.EventList;
import app.graph.Node2;
import java.awt.geom.Rectangle2D;

/**
 * The sweep reaches the left (open) or the right side of a node.
 */
final class SweepEvent extends Interval {
	final Node2 node;

	final boolean open;

	SweepEvent(Node2 node, double x, boolean open) {
		super(x);
		this.node = node;
		this.open = open;
	}

	private NodeBox box() { return ((LayoutGraph) node.getGraph()).getNodeBox(node); }

	/** The right side of the node for the opening event. */
	double high() { return open ? box().getX() + box().getWidth() : low; }

	int rank() { return open ? 1 : 3; }

	/** The opening event puts the node into the strip and widens the strip's bounds by it. */
	void addTo(EventList slots, EventList inserts, Strip strip, PortSlot[][] ports, Strip[] strips) {
		if (open) {
			NodeBox b = box();
			strip.nodes.add(node);
			strips[node.index()] = strip;
			RectUtil.union(strip.bounds, new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight()),
					strip.bounds);
		}
	}
}
