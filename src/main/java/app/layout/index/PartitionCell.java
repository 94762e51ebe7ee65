package app.layout.index;

import app.geom.BoundsRect;

/**
 * A rectangular cell of the edge router's partition of the drawing area, with data the router's
 * stages store on it.
 */
public interface PartitionCell {
	int getId();

	Object getData(Object key);

	double getMinX();

	double getMaxX();

	double getMinY();

	double getMaxY();

	BoundsRect getBounds();
}
