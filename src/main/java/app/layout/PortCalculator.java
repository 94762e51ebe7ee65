package app.layout;

import app.geom.Point;
import strip.NodeBox;

/**
 * Computes where an edge end meets its node: the offset from the node centre.
 */
public interface PortCalculator {
	/**
	 * The end offset for an edge that reaches the point at (offsetX, offsetY) from the node
	 * centre in direction (dirX, dirY), or null when there is none.
	 */
	Point calcPortOffset(NodeBox node, double offsetX, double offsetY, double dirX, double dirY);
}
