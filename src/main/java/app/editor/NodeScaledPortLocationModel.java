package app.editor;

/**
 * A port location given as ratios of the node size (0 = left/top, 1 = right/bottom) and a port
 * policy.
 */
public class NodeScaledPortLocationModel implements PortLocationModel {
	final PortPolicy portPolicy;

	final double ratioX, ratioY;

	public NodeScaledPortLocationModel(PortPolicy portPolicy, double ratioX, double ratioY) {
		this.portPolicy = portPolicy;
		this.ratioX = ratioX;
		this.ratioY = ratioY;
	}

	public PortPolicy getPortPolicy() { return portPolicy; }

	public double getRatioX() { return ratioX; }

	public double getRatioY() { return ratioY; }
}
