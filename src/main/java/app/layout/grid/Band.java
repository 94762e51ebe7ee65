package app.layout.grid;

/**
 * A row or column of a {@link Grid}: where it starts, the size it asks for, a minimum size, the
 * room its content keeps from its two sides, and whether layouts may resize it.
 */
abstract class Band {
	final int index;

	double start, size, minSize, leadInset, trailInset;

	private boolean fixed;

	Band(int index) {
		this.index = index;
	}

	public double getStart() { return start; }

	public void setStart(double start) { this.start = start; }

	/** A fixed band keeps its size when a layout resizes the grid. */
	public boolean isFixed() { return fixed; }

	public void setFixed(boolean fixed) { this.fixed = fixed; }

	public double getLeadInset() { return leadInset; }

	public void setLeadInset(double inset) { leadInset = inset; }

	public double getTrailInset() { return trailInset; }

	public void setTrailInset(double inset) { trailInset = inset; }

	/** The size the band takes: the size it asks for, but at least its minimum. */
	public double getSize() { return Math.max(size, minSize); }

	public double start() { return start; }

	public double position() { return start; }

	public double span() { return getSize(); }

	public double extent() { return size; }

	public void setPosition(double position) { start = position; }

	public void setExtent(double extent) { size = extent; }
}
