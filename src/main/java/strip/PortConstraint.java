package strip;

import app.graph.DataMap;
import app.graph.Edge2;

/**
 * The side of its node at which an edge end must attach (any, north, south, east or west), and
 * whether the port is fixed (strong).
 */
public final class PortConstraint {
	public static final byte ANY = 0, NORTH = 1, SOUTH = 2, EAST = 4, WEST = 8;

	private final byte side;

	private final boolean strong;

	private PortConstraint(byte side, boolean strong) {
		this.side = side;
		this.strong = strong;
	}

	public static PortConstraint create(byte side) { return new PortConstraint(side, false); }

	public static PortConstraint create(byte side, boolean strong) { return new PortConstraint(side, strong); }

	/** The constraint of the edge's source end, from the graph's source constraint map. */
	public static PortConstraint getSourceConstraint(LayoutGraph graph, Edge2 edge) {
		return lookup(graph, PortDataKeys.SOURCE_CONSTRAINTS, edge);
	}

	public static PortConstraint sourceConstraint(LayoutGraph graph, Edge2 edge) { return getSourceConstraint(graph, edge); }

	public static PortConstraint sourceOf(LayoutGraph graph, Edge2 edge) { return getSourceConstraint(graph, edge); }

	public static PortConstraint getTargetConstraint(LayoutGraph graph, Edge2 edge) {
		return lookup(graph, PortDataKeys.TARGET_CONSTRAINTS, edge);
	}

	public static PortConstraint targetConstraint(LayoutGraph graph, Edge2 edge) { return getTargetConstraint(graph, edge); }

	public static PortConstraint targetOf(LayoutGraph graph, Edge2 edge) { return getTargetConstraint(graph, edge); }

	private static PortConstraint lookup(LayoutGraph graph, Object key, Edge2 edge) {
		DataMap map = graph.getDataMap(key);
		return map == null ? null : (PortConstraint) map.get(edge);
	}

	/** True when the graph has a source or a target constraint for the edge. */
	public static boolean appliesTo(LayoutGraph graph, Edge2 edge) {
		return getSourceConstraint(graph, edge) != null || getTargetConstraint(graph, edge) != null;
	}

	/** A strong constraint keeps the port where the edge ends now, so it has a fixed position. */
	public boolean hasOffset() { return strong; }

	/** Where a label of the port sits from the port itself: on it. */
	public app.geom.Point offset() { return app.geom.Point.ORIGIN; }

	public int getSide() { return side; }

	public boolean isDefined() { return side != ANY; }

	public boolean isAny() { return !isDefined(); }

	public boolean isAnySide() { return !isDefined(); }

	public boolean isNorth() { return side == NORTH; }

	public boolean isSouth() { return side == SOUTH; }

	public boolean isEast() { return side == EAST; }

	public boolean isWest() { return side == WEST; }

	public boolean isStrong() { return strong; }

	public boolean isEnabled() { return isStrong(); }

	public boolean equals(Object o) {
		return o instanceof PortConstraint && ((PortConstraint) o).side == side && ((PortConstraint) o).strong == strong;
	}

	public int hashCode() { return side * 2 + (strong ? 1 : 0); }

	public String toString() { return "PortConstraint[" + side + (strong ? ", strong]" : "]"); }
}
