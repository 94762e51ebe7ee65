package app.layout.index;

/**
 * An axis-parallel piece of line: an interval of one axis at a fixed coordinate of the other. A
 * vertical track spans y at a fixed x; routes cross it moving horizontally.
 */
final class Track {
	private final Interval interval;
	private final double at;
	private final boolean vertical;

	Track(double from, double to, double at, boolean vertical) {
		this(new Interval(Math.min(from, to), Math.max(from, to)), at, vertical);
	}

	Track(Interval interval, double at, boolean vertical) {
		this.interval = interval;
		this.at = at;
		this.vertical = vertical;
	}

	Interval interval() { return interval; }

	Interval getInterval() { return interval; }

	boolean isVertical() { return vertical; }

	/** The fixed coordinate: x of a vertical track, y of a horizontal one. */
	double label() { return at; }

	/** True if the other track lies on this one. */
	boolean contains(Track other) {
		return other != null && other.vertical == vertical && other.at == at && interval.contains(other.interval);
	}

	public boolean equals(Object o) {
		if (!(o instanceof Track)) return false;
		Track t = (Track) o;
		return t.vertical == vertical && t.at == at && t.interval.equals(interval);
	}

	public int hashCode() { return interval.hashCode() * 31 + Double.hashCode(at) + (vertical ? 1 : 0); }

	public String toString() { return (vertical ? "x=" : "y=") + at + " " + interval; }
}
