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

	/** Adds the box to the rectangle. */
	default void addTo(java.awt.geom.Rectangle2D r) { r.add(new java.awt.geom.Rectangle2D.Double(getX(), getY(), getWidth(), getHeight())); }

	default double x() { return getX(); }

	default double y() { return getY(); }

	default double width() { return getWidth(); }

	default double height() { return getHeight(); }
}
