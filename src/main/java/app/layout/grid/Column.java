package app.layout.grid;

/**
 * A vertical band of a {@link Grid}. Its width is the size it asks for, its minimum width a lower bound,
 * and the lead and trail insets the room its content keeps from its left and right.
 */
public class Column extends Band implements GridColumn {
	Column(int index) {
		super(index);
	}

	public double getWidth() { return size; }

	public void setWidth(double width) { size = width; }

	public double getMinWidth() { return minSize; }

	public void setMinWidth(double minWidth) { minSize = minWidth; }
}
