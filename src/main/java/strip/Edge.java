package strip;

import app.geom.Point;

/**
 * The path of an edge in a layout: its end points, relative to the centres of its end nodes,
 * and its bends in absolute coordinates.
 */
public interface Edge {
	Point getSourcePoint();

	Point getTargetPoint();

	void setSourcePoint(Point offset);

	void setTargetPoint(Point offset);

	int pointCount();

	Point getPoint(int index);

	void clearPoints();

	void addPoint(double x, double y);
}
