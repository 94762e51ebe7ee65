package app.layout.index;

import app.geom.BoundsRect;

/**
 * A rectangle of the layout sink with the payload a stage gave it.
 */
final class DataEntry {
	private final BoundsRect bounds;
	private final Object value;

	DataEntry(BoundsRect bounds, Object value) {
		this.bounds = bounds;
		this.value = value;
	}

	BoundsRect bounds() { return bounds; }

	Object value() { return value; }
}
