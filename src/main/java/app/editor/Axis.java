package app.editor;

/**
 * One guide axis of a {@link DualAxis}: the centre coordinate it starts from and its current value.
 */
final class Axis {
	final DualAxis owner;

	final double center;

	private double value;

	Axis(DualAxis owner, double center, double value) {
		this.owner = owner;
		this.center = center;
		this.value = value;
	}

	double getValue() { return value; }

	void setValue(double value) { this.value = value; }
}
