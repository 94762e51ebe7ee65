package app.editor;

/**
 * Tells whether a point lies on a node port.
 */
public interface PortHitTester {
	boolean containsPoint(EdgePort port, double x, double y);
}
