package app.layout.index;

/**
 * The metrics of a channel item for one key: its interval on the channel axis, the direction it
 * leaves to (-1 toward min, 1 toward max, 0 none), and the items that order it.
 */
final class CellMetrics {
	private final Interval bounds;
	private final byte direction;
	private final Cell primary, secondary;

	CellMetrics(Interval bounds, byte direction, Cell primary, Cell secondary) {
		this.bounds = bounds;
		this.direction = direction;
		this.primary = primary;
		this.secondary = secondary;
	}

	Interval bounds() { return bounds; }

	byte direction() { return direction; }

	/** The item whose order sorts this one, or null; then the secondary item is set. */
	Cell getPrimaryItem() { return primary; }

	Cell getSecondaryItem() { return secondary; }
}
