package app.editor;

/**
 * A place on an edge path: a fraction along segment index, or along the whole path when the
 * index is negative.
 */
public class LabelParameter {
	private final double position;

	private final int index;

	public LabelParameter(double position, int index) {
		this.position = position;
		this.index = index;
	}

	public double getPosition() { return position; }

	public int getIndex() { return index; }
}
