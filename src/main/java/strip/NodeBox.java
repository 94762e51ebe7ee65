package strip;

/**
 * The box of a node in a layout: its upper left corner and its size.
 */
public interface NodeBox {
	double getX();

	double getY();

	double getWidth();

	double getHeight();

	void setLocation(double x, double y);

	void setSize(double width, double height);

	default double x() { return getX(); }

	default double y() { return getY(); }

	default double width() { return getWidth(); }

	default double height() { return getHeight(); }
}
