package app.layout.grid;

/**
 * A horizontal band of a {@link Grid}. Its height is the size it asks for, its minimum height a lower bound,
 * and the lead and trail insets the room its content keeps from its top and bottom.
 */
public class Row extends Band implements GridRow {
	Row(int index) {
		super(index);
	}

	public double getHeight() { return size; }

	public void setHeight(double height) { size = height; }

	public double getMinHeight() { return minSize; }

	public void setMinHeight(double minHeight) { minSize = minHeight; }
}
