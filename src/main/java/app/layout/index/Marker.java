/*
 * Immutable marker holding a coordinate value, a set of combinable bit flags and a selection
 * state, with a priority level derived from the flags once in the constructor.
 */
package app.layout.index;

class Marker {
	static final byte FLAG_FIXED = 32;
	static final byte FLAG_START = 1;
	static final byte FLAG_END = 2;
	static final byte FLAG_LEFT = 4;
	static final byte FLAG_RIGHT = 8;
	static final byte FLAG_TOP = 16;
	private final double value;
	private final byte flags;
	private final int level;
	private final boolean selected;

	Marker(double value, byte flags, boolean selected) {
		this.value = value;
		this.flags = flags;
		// Precedence for the level is fixed (-1000), then top (16), right (15), left (10), else 0;
		// for example, flags LEFT|TOP (20) give 16.
		this.level = this.isFixed() ? -1000 : (this.isTop() ? 16 : (this.isRight() ? 15 : (this.isLeft() ? 10 : 0)));
		this.selected = selected;
	}

	public boolean isFixed() {
		return (this.flags & FLAG_FIXED) != 0;
	}

	public boolean isStart() {
		return (this.flags & FLAG_START) != 0;
	}

	public boolean isEnd() {
		return (this.flags & FLAG_END) != 0;
	}

	public boolean isLeft() {
		return (this.flags & FLAG_LEFT) != 0;
	}

	public boolean isRight() {
		return (this.flags & FLAG_RIGHT) != 0;
	}

	public boolean isTop() {
		return (this.flags & FLAG_TOP) != 0;
	}

	public int getLevel() {
		return this.level;
	}

	public boolean isSelected() {
		return this.selected;
	}

	public double getValue() {
		return this.value;
	}
}
