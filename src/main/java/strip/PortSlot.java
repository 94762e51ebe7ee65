package strip;

import app.geom.Point;
import app.graph.Edge2;
import app.graph.EventList;

/**
 * A point of an edge path in the strip sweep: the source (kind 0), bend index (kind 1) or the
 * target (kind 2). The slot after a segment stands for that segment in the insert tracks.
 */
final class PortSlot extends Interval {
	private final Edge2 edge;

	private final Point point;

	private int index;

	private final byte kind;

	Strip strip;

	int track;

	double y;

	PortSlot(Edge2 edge, Point point, int index, byte kind) {
		super(point.x);
		this.edge = edge;
		this.point = point;
		this.index = index;
		this.kind = kind;
		this.y = point.y;
	}

	static Edge2 edge(PortSlot slot) { return slot.edge; }

	static Point point(PortSlot slot) { return slot.point; }

	static byte kind(PortSlot slot) { return slot.kind; }

	static int portIndex(PortSlot slot) { return slot.index; }

	static void setIndex(PortSlot slot, int index) { slot.index = index; }

	double high() { return low; }

	int rank() { return 2; }

	/**
	 * The slot joins the strip. A segment to a point further right starts crossing the sweep
	 * line, one to a point further left stops.
	 */
	void addTo(EventList slots, EventList inserts, Strip strip, PortSlot[][] ports, Strip[] strips) {
		this.strip = strip;
		PortSlot[] path = ports[edge.index()];
		int pos = kind == 0 ? 0 : index + 1;
		if (pos > 0) cross(path[pos - 1], this, inserts);
		if (pos < path.length - 1) cross(path[pos + 1], path[pos + 1], inserts);
	}

	private void cross(PortSlot other, PortSlot segment, EventList inserts) {
		if (other.low > low) {
			if (!inserts.contains(segment)) inserts.add(segment);
		} else if (other.low < low) {
			inserts.remove(segment);
		}
	}
}
