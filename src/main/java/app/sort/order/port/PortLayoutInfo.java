package app.sort.order.port;

import app.geom.Point;

/**
 * Where the ports of a node go: a relative position (0..1) along the side, the side, the order
 * and mode of the ports, the offset of the port from the node centre and the grid assignment mode.
 */
public class PortLayoutInfo {
	private double position = 0.5;

	private byte side, mode, gridPortAssignment;

	private int order;

	private Point offset = Point.ORIGIN;

	public PortLayoutInfo() {
	}

	public double getPosition() { return position; }

	public void setPosition(double position) { this.position = position; }

	public byte getSide() { return side; }

	public void setSide(byte side) { this.side = side; }

	public int getOrder() { return order; }

	public void setOrder(int order) { this.order = order; }

	public byte getMode() { return mode; }

	public void setMode(byte mode) { this.mode = mode; }

	public Point getOffset() { return offset; }

	public void setOffset(Point offset) { this.offset = offset; }

	public byte getGridPortAssignment() { return gridPortAssignment; }

	public void setGridPortAssignment(byte mode) { gridPortAssignment = mode; }
}
