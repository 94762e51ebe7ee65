package app.layout;

import app.geom.Point;
import app.graph.Edge2;
import app.strip.BundlingSettings;
import strip.Edge;
import strip.LayoutGraph;

/**
 * Edge bundling: bundled edges become curves bent towards a common centre, so that edges running
 * the same way are drawn together. The strength (0..1) says how far a curve is pulled from the
 * straight line towards the centre.
 */
public class BundlingStyle implements BundlingSettings {
	/** Bends per bundled curve. */
	private static final int STEPS = 8;

	private BundleDescriptor descriptor = new BundleDescriptor();

	private double strength = 0.95;

	public BundlingStyle() {
	}

	public BundleDescriptor getDescriptor() { return descriptor; }

	public void setDescriptor(BundleDescriptor descriptor) { this.descriptor = descriptor; }

	public void setDefaultDescriptor(BundleDescriptor descriptor) { setDescriptor(descriptor); }

	public double getStrength() { return strength; }

	public void setStrength(double strength) { this.strength = Math.max(0, Math.min(1, strength)); }

	public void setBundlingStrength(double strength) { setStrength(strength); }

	/** Whether edges are bundled at all. */
	public boolean isActive() { return descriptor != null && descriptor.isBundled(); }

	/** Draws the edge as a bundled curve around the centre: a quadratic curve through STEPS - 1 bends. */
	public void bundle(LayoutGraph g, Edge2 e, Point centre) {
		Point s = g.getCenter(e.source()), t = g.getCenter(e.target());
		double cx = (s.x + t.x) / 2 + ((centre.x - (s.x + t.x) / 2) * strength);
		double cy = (s.y + t.y) / 2 + ((centre.y - (s.y + t.y) / 2) * strength);
		Edge path = g.getEdgeLayout(e);
		g.resetEdge(e);
		if (e.isSelfLoop()) return;
		for (int i = 1; i < STEPS; i++) {
			double u = (double) i / STEPS, a = (1 - u) * (1 - u), b = 2 * u * (1 - u), c = u * u;
			path.addPoint(a * s.x + b * cx + c * t.x, a * s.y + b * cy + c * t.y);
		}
	}
}
