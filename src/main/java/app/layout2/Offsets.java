package app.layout2;

/**
 * The grid slot of a leaf header and its ancestors' lead (first) and trail (second) offsets.
 */
final class Offsets {
	final Object slot;

	final double first, second;

	Offsets(Object slot, double first, double second) {
		this.slot = slot;
		this.first = first;
		this.second = second;
	}
}
