package strip;

import app.graph.Node2;
import app.graph.NodeCursor;
import app.strip.LayoutAlgorithm;
import app.util.Predicate;
import strip.constraint.Tolerance;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves nodes apart until no two node boxes overlap by more than the tolerance. A node filter
 * (an app.util.Predicate on nodes) limits which nodes may move; an overlap between two fixed
 * nodes stays.
 */
public class MoveNodes implements LayoutAlgorithm {
	private static final int ROUNDS = 100;

	private Predicate filter;

	private double tolerance;

	public MoveNodes() {
	}

	/** Adds a constraint: a node filter (Predicate) or a Tolerance. */
	public void add(Object constraint) {
		if (constraint instanceof Predicate) filter = (Predicate) constraint;
		else if (constraint instanceof Tolerance) tolerance = ((Tolerance) constraint).getValue();
		else throw new IllegalArgumentException("unknown constraint " + constraint);
	}

	public boolean canLayout(LayoutGraph graph) { return true; }

	public void doLayout(LayoutGraph graph) {
		List<Node2> nodes = new ArrayList<>();
		for (NodeCursor c = graph.nodes(); c.ok(); c.next()) nodes.add(c.node());
		for (int round = 0; round < ROUNDS; round++) {
			boolean moved = false;
			for (int i = 0; i < nodes.size(); i++)
				for (int j = i + 1; j < nodes.size(); j++) moved |= separate(graph, nodes.get(i), nodes.get(j));
			if (!moved) return;
		}
	}

	/** Pushes two overlapping boxes apart along the axis of the smaller overlap. */
	private boolean separate(LayoutGraph g, Node2 u, Node2 v) {
		NodeBox a = g.getNodeBox(u), b = g.getNodeBox(v);
		double ox = Math.min(a.getX() + a.getWidth(), b.getX() + b.getWidth()) - Math.max(a.getX(), b.getX());
		double oy = Math.min(a.getY() + a.getHeight(), b.getY() + b.getHeight()) - Math.max(a.getY(), b.getY());
		if (ox <= tolerance || oy <= tolerance) return false;
		boolean mu = filter == null || filter.accept(u), mv = filter == null || filter.accept(v);
		if (!mu && !mv) return false;
		double shareU = mu && mv ? 0.5 : mu ? 1 : 0, shareV = 1 - shareU;
		boolean alongX = ox < oy;
		double push = (alongX ? ox : oy) - tolerance;
		double su = alongX ? Math.signum(a.getX() + a.getWidth() / 2 - b.getX() - b.getWidth() / 2) : Math.signum(a.getY() + a.getHeight() / 2 - b.getY() - b.getHeight() / 2);
		if (su == 0) su = u.index() < v.index() ? -1 : 1;
		double du = su * push * shareU, dv = -su * push * shareV;
		if (alongX) {
			a.setLocation(a.getX() + du, a.getY());
			b.setLocation(b.getX() + dv, b.getY());
		} else {
			a.setLocation(a.getX(), a.getY() + du);
			b.setLocation(b.getX(), b.getY() + dv);
		}
		return true;
	}
}
