package app.strip.random;

import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import app.strip.RandomLayoutSettings;
import app.strip.LayoutAlgorithm;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import strip.LayoutGraph;
import strip.NodeBox;

/**
 * Random layout: every node box goes to a random place inside the bounds (by default 0,0 to
 * 500,500), drawn from the seed. A node tries a few places to keep the density's space from the
 * boxes placed before it. Edges become straight.
 */
public class RandomLayouter implements LayoutAlgorithm {
	private static final int TRIES = 20;

	private final RandomLayoutSettings config = new RandomLayoutSettings();

	private Rectangle2D bounds = new Rectangle2D.Double(0, 0, 500, 500);

	private long seed;

	public RandomLayouter() {
	}

	public Object getConfig() { return config; }

	public void setBounds(Rectangle2D bounds) { this.bounds = (Rectangle2D) bounds.clone(); }

	public void setSeed(long seed) { this.seed = seed; }

	public boolean canLayout(LayoutGraph graph) { return true; }

	public void doLayout(LayoutGraph graph) {
		Random random = new Random(seed);
		double space = config.getDensity();
		List<Rectangle2D> placed = new ArrayList<>();
		for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
			NodeBox b = graph.getNodeBox(c.node());
			double w = Math.max(0, bounds.getWidth() - b.getWidth()), h = Math.max(0, bounds.getHeight() - b.getHeight());
			Rectangle2D box = null;
			for (int i = 0; i < TRIES && (box == null || hits(box, placed, space)); i++)
				box = new Rectangle2D.Double(bounds.getX() + random.nextDouble() * w, bounds.getY() + random.nextDouble() * h, b.getWidth(), b.getHeight());
			placed.add(box);
			b.setLocation(box.getX(), box.getY());
		}
		for (EdgeCursor c = graph.edges(); c.ok(); c.next()) graph.resetEdge(c.edge());
	}

	private static boolean hits(Rectangle2D box, List<Rectangle2D> placed, double space) {
		Rectangle2D grown = new Rectangle2D.Double(box.getX() - space, box.getY() - space, box.getWidth() + 2 * space, box.getHeight() + 2 * space);
		for (Rectangle2D r : placed) if (grown.intersects(r)) return true;
		return false;
	}
}
