package strip;

import app.graph.EventList;
import java.awt.geom.Rectangle2D;

/**
 * One strip of a wrapped layout: its nodes, its bounds (empty at first), the edge slots crossing
 * its right border and the insert tracks that pass it, and where it is moved to.
 */
final class Strip {
	double border;

	final Rectangle2D.Double bounds = new Rectangle2D.Double(0, 0, -1, -1);

	final EventList nodes = new EventList();

	final EventList slots = new EventList();

	EventList inserts = new EventList();

	int index;

	double offsetX;

	double offsetY;

	Strip(double border) {
		this.border = border;
	}
}
