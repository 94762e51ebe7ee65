package app.layout.index;

import java.util.List;

/**
 * A stage of the router's partition: it adds rectangles with payload to the sink before the plane
 * is cut into cells, follows cells as they are split, and stores its results on each final cell.
 */
abstract class Stage {
	private LayoutSink sink;

	public void apply(LayoutContext context, LayoutSink sink) { this.sink = sink; }

	protected LayoutSink sink() { return sink; }

	/** Called once for every final cell after the partition is complete. */
	public void storeResults(RoutingCell cell) {
	}

	public void reset() { sink = null; }

	/** Called when the cell is split into the given cells, in order. */
	public void assignSegments(RoutingCell cell, List childCellsInOrder) {
	}

	/** Called with the root cell, before it is split. */
	public void restoreSegments(RoutingCell cell) {
	}
}
