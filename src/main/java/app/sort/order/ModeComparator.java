/*
 * Sorts edges, or nodes in one mode, under one of seven modes fixed at construction, reading int
 * keys from an array indexed by node index. Edge modes start from the source or target node key
 * and break ties on port positions or raw end-point x coordinates. The tertiary mode compares
 * nodes directly. leftSortKey and rightSortKey turn a port constraint and its point into one int
 * so ports on different sides fall into different ranges.
 */
package app.sort.order;

import app.geom.Point;
import app.graph.Edge2;
import app.graph.Node2;
import strip.LayoutGraph;
import strip.PortConstraint;
import app.util.IntCompare;

import java.util.Comparator;

class ModeComparator implements Comparator {

	public static final byte MODE_PRIMARY = 0;
	public static final byte MODE_SECONDARY = 1;
	public static final byte MODE_TERTIARY = 2;
	public static final byte MODE_QUATERNARY = 3;
	public static final byte MODE_QUINARY = 4;
	public static final byte MODE_SENARY = 5;
	public static final byte MODE_SEPTENARY = 6;

	/**
	 * Indexed by Node2.getIndex(), so it must be longer than the largest node index of any
	 * compared edge end or node.
	 */
	protected int[] keys;

	/**
	 * Any value outside the MODE_ constants makes compare throw IllegalStateException.
	 */
	protected byte mode;

	public ModeComparator(int[] keys, byte mode) {
		this.keys = keys;
		this.mode = mode;
	}

	public int compare(Object o1, Object o2) {
		switch (mode) {
		case MODE_PRIMARY: {
			Edge2 e1 = (Edge2) o1;
			Edge2 e2 = (Edge2) o2;
			// Both edges' points are read through the first edge's graph, so both edges must
			// belong to that graph.
			LayoutGraph g = (LayoutGraph) e1.getGraph();

			Node2 s1 = e1.getSource();
			Node2 s2 = e2.getSource();
			int comp = IntCompare.compare(keys[s1.getIndex()], keys[s2.getIndex()]);

			if (comp == 0) {
				// Ties on the source node key are broken by where the edge leaves it; source ports
				// always use rightSortKey and target ports leftSortKey.
				comp = IntCompare.compare(
						rightSortKey(PortConstraint.sourceConstraint(g, e1), g.getSourcePoint(e1)),
						rightSortKey(PortConstraint.sourceConstraint(g, e2), g.getSourcePoint(e2)));

				if (comp == 0) {
					comp = IntCompare.compare(keys[e1.getTarget().getIndex()], keys[e2.getTarget().getIndex()]);

					if (comp == 0) {
						comp = IntCompare.compare(
								leftSortKey(PortConstraint.targetConstraint(g, e1), g.getTargetPoint(e1)),
								leftSortKey(PortConstraint.targetConstraint(g, e2), g.getTargetPoint(e2)));
					}
				}
			}

			return comp;
		}
		case MODE_SECONDARY: {
			Edge2 e1 = (Edge2) o1;
			Edge2 e2 = (Edge2) o2;
			LayoutGraph g = (LayoutGraph) e1.getGraph();

			Node2 t1 = e1.getTarget();
			Node2 t2 = e2.getTarget();
			int comp = IntCompare.compare(keys[t1.getIndex()], keys[t2.getIndex()]);

			// The mirror of the primary chain: the target side decides first, and the source side
			// only breaks the remaining ties.
			if (comp == 0) {
				comp = IntCompare.compare(
						leftSortKey(PortConstraint.targetConstraint(g, e1), g.getTargetPoint(e1)),
						leftSortKey(PortConstraint.targetConstraint(g, e2), g.getTargetPoint(e2)));

				if (comp == 0) {
					comp = IntCompare.compare(keys[e1.getSource().getIndex()], keys[e2.getSource().getIndex()]);

					if (comp == 0) {
						comp = IntCompare.compare(
								rightSortKey(PortConstraint.sourceConstraint(g, e1), g.getSourcePoint(e1)),
								rightSortKey(PortConstraint.sourceConstraint(g, e2), g.getSourcePoint(e2)));
					}
				}
			}

			return comp;
		}
		case MODE_TERTIARY:
			// This is the only mode that casts to Node2, so it must be given nodes, not edges.
			return IntCompare.compare(keys[((Node2) o1).getIndex()], keys[((Node2) o2).getIndex()]);

		case MODE_QUATERNARY: {
			Edge2 e1 = (Edge2) o1;
			Edge2 e2 = (Edge2) o2;
			LayoutGraph g = (LayoutGraph) e1.getGraph();
			return IntCompare.compare(
					leftSortKey(PortConstraint.targetConstraint(g, e1), g.getTargetPoint(e1)),
					leftSortKey(PortConstraint.targetConstraint(g, e2), g.getTargetPoint(e2)));
		}

		case MODE_QUINARY: {
			Edge2 e1 = (Edge2) o1;
			Edge2 e2 = (Edge2) o2;
			LayoutGraph g = (LayoutGraph) e1.getGraph();
			return IntCompare.compare(
					rightSortKey(PortConstraint.sourceConstraint(g, e1), g.getSourcePoint(e1)),
					rightSortKey(PortConstraint.sourceConstraint(g, e2), g.getSourcePoint(e2)));
		}

		case MODE_SENARY: {
			Edge2 e1 = (Edge2) o1;
			Edge2 e2 = (Edge2) o2;
			LayoutGraph g = (LayoutGraph) e1.getGraph();
			Node2 s1 = e1.getSource();
			Node2 s2 = e2.getSource();
			int comp = IntCompare.compare(keys[s1.getIndex()], keys[s2.getIndex()]);

			if (comp == 0) {
				// Port constraints are ignored here; only end-point x positions break the node-key
				// tie.
				comp = IntCompare.compare(g.getSourcePoint(e1).x, g.getSourcePoint(e2).x);

				if (comp == 0) {
					comp = IntCompare.compare(g.getTargetPoint(e1).x, g.getTargetPoint(e2).x);
				}
			}

			return comp;
		}

		case MODE_SEPTENARY: {
			Edge2 e1 = (Edge2) o1;
			Edge2 e2 = (Edge2) o2;
			LayoutGraph g = (LayoutGraph) e1.getGraph();
			Node2 t1 = e1.getTarget();
			Node2 t2 = e2.getTarget();

			int comp = IntCompare.compare(keys[t1.getIndex()], keys[t2.getIndex()]);

			if (comp == 0) {
				comp = IntCompare.compare(g.getTargetPoint(e1).x, g.getTargetPoint(e2).x);

				if (comp == 0) {
					comp = IntCompare.compare(g.getSourcePoint(e1).x, g.getSourcePoint(e2).x);
				}
			}

			return comp;
		}
		}
		throw new IllegalStateException("Unknown mode " + mode);
	}

	// Sort key for a port: north and south sides go to the extremes, west ports before all others.
	public static final int leftSortKey(PortConstraint pc, Point p) {
		// A missing constraint scores 0, the same as an undefined port that is not on the north,
		// south or west side.
		if (pc == null)
			return 0;

		// When isDefined is false the point is ignored, so such ports score only by side: north
		// 10000, south -10000, west -20000, otherwise 0.
		int x = pc.isDefined() ? (int) p.x : 0;
		int y = pc.isDefined() ? (int) p.y : 0;

		// Example: north at y=5 gives 9995, south at y=5 gives -9995, west at x=3 gives -20003,
		// and any other side at x=3 gives 3.
		if (pc.isNorth())
			return 10000 - y;
		else if (pc.isSouth())
			return -10000 + y;
		else if (pc.isWest())
			return -20000 - x;
		else
			return x;
	}

	// Mirror of leftSortKey: north and south sides go to the extremes, east ports before all others.
	public static final int rightSortKey(PortConstraint pc, Point p) {
		if (pc == null)
			return 0;

		int x = pc.isDefined() ? (int) p.x : 0;
		int y = pc.isDefined() ? (int) p.y : 0;

		// Example: north at y=5 gives 10005, south at y=5 gives -10005, east at x=3 gives -20003,
		// and a west port falls through to the plain x case.
		if (pc.isNorth())
			return 10000 + y;
		else if (pc.isSouth())
			return -10000 - y;
		else if (pc.isEast())
			return -20000 - x;
		else
			return x;
	}

	/**
	 * Keys are compared by array reference, not content, so comparators built on equal but
	 * separate arrays are not equal.
	 */
	public boolean equals(final Object o) {
		if (!(o instanceof ModeComparator))
			return false;
		if (this == o)
			return true;
		return keys == ((ModeComparator) o).keys && mode == ((ModeComparator) o).mode;
	}

	public int hashCode() {
		// Uses the array's identity hash, which matches the reference comparison in equals.
		return 31 * (keys != null ? keys.hashCode() : 0) + mode;
	}
}
