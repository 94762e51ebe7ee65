package app.value;

/**
 * Holds a double.
 */
public interface DoubleValue {
	double getValue();

	void setValue(double value);
}
