package app.layout.index;

/**
 * Holds a start and an end; nothing enforces start <= end.
 */
class Extent {
	final double start;
	final double end;
	
	Extent(double start, double end) {
		this.start = start;
		this.end = end;
	}
}
