package strip.constraint;

/**
 * How far two node boxes may overlap (0: they may touch but not overlap).
 */
public class Tolerance {
	private final double value;

	public Tolerance(double value) {
		this.value = value;
	}

	public double getValue() { return value; }
}
