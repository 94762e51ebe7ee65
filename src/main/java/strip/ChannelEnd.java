package strip;

import app.graph.EventList;

/**
 * Marks the start or the end of a channel: a maximal x range of overlapping nodes. The opening
 * marker reaches to the channel's end, so no strip border falls inside a channel.
 */
final class ChannelEnd extends Interval {
	final boolean opening;

	double closing;

	ChannelEnd(double low, boolean opening) {
		super(low);
		this.opening = opening;
		this.closing = low;
	}

	double high() { return opening ? closing : low; }

	int rank() { return opening ? 0 : 4; }

	void addTo(EventList slots, EventList inserts, Strip strip, PortSlot[][] ports, Strip[] strips) {
	}
}
