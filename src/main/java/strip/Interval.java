package strip;

import app.graph.EventList;

/**
 * An item of the strip sweep: it starts at x = low and ends at {@link #high()}.
 */
abstract class Interval {
	double low;

	Interval(double low) {
		this.low = low;
	}

	abstract double high();

	/** Order of items that start at the same x: opening items first, closing items last. */
	abstract int rank();

	/**
	 * Called when the sweep reaches the item, with the strip being filled, the edge segments
	 * that currently cross the sweep line, and the port slots of all edges.
	 */
	abstract void addTo(EventList slots, EventList inserts, Strip strip, PortSlot[][] ports, Strip[] strips);
}
