package app.layout.index;

/**
 * A closed interval [min, max] of one axis; an end at plus or minus Double.MAX_VALUE is open.
 */
final class Interval {
	private static final double EPS = 1.0E-6;

	private final double min, max;

	Interval(double min, double max) {
		this.min = min;
		this.max = max;
	}

	double min() { return min; }

	double max() { return max; }

	double getMin() { return min; }

	double length() { return max - min; }

	double getLength() { return length(); }

	double center() { return (min + max) / 2; }

	/** The value of the interval nearest to d. */
	double clamp(double d) { return Math.max(min, Math.min(max, d)); }

	/** How far d lies outside the interval; 0 inside. */
	double overshoot(double d) { return d < min ? min - d : d > max ? d - max : 0; }

	boolean contains(Interval other) { return other.min >= min - EPS && other.max <= max + EPS; }

	/** The shared part, or null when they do not meet. */
	Interval intersect(Interval other) {
		double lo = Math.max(min, other.min), hi = Math.min(max, other.max);
		return lo <= hi + EPS ? new Interval(lo, Math.max(lo, hi)) : null;
	}

	public boolean equals(Object o) {
		return o instanceof Interval && ((Interval) o).min == min && ((Interval) o).max == max;
	}

	public int hashCode() { return Double.hashCode(min) * 31 + Double.hashCode(max); }

	public String toString() { return "[" + min + ", " + max + "]"; }
}
