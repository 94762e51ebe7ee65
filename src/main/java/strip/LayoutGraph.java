/*
 * Keeps the layout geometry of a graph in four maps: node boxes, edge paths, data maps by key, and
 * label arrays keyed by node or edge. Boxes and paths are created on first access, so the box and
 * path getters never return null, and a read also stores a new entry. Absolute edge ends are
 * computed on each call from the current node centre plus the stored offset. Moving a box
 * therefore moves the ends of its edges but not their bends. Several short methods are aliases
 * that delegate to one getter.
 */
package strip;

import app.geom.BoundsRect;
import app.geom.Size;
import app.geom.Path;
import app.geom.Point;
import app.graph.DataMap;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.BaseGraph;
import app.graph.EventList;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.EdgeLabelLayout;
import app.layout.RoutableGraph;
import app.layout.NodeLabelLayout;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A graph as layouts see it: a box per node, a path per edge and data maps under keys. A node
 * starts as a 30 x 30 box at the origin; an edge starts straight between the node centres.
 */
public class LayoutGraph extends BaseGraph implements RoutableGraph {
	/**
	 * Filled on demand by getNodeBox; no method here removes an entry.
	 */
	private final Map<Node2, NodeBox> boxes = new HashMap<>();

	/**
	 * Filled on demand by getEdgeLayout; like boxes, entries are never removed here.
	 */
	private final Map<Edge2, Edge> paths = new HashMap<>();

	/**
	 * Unlike boxes and paths, a key with no map yields null from getDataMap, not a new map.
	 */
	private final Map<Object, DataMap> dataMaps = new HashMap<>();

	/**
	 * Holds node and edge labels together; the runtime type of the stored array is what edgeLabels
	 * and nodeLabels test.
	 */
	private final Map<Object, Object[]> labels = new HashMap<>();

	public LayoutGraph() {
	}

	/**
	 * The first request stores a 30 x 30 Box at (0, 0), so reading a box also registers it.
	 */
	public NodeBox getNodeBox(Node2 v) { return boxes.computeIfAbsent(v, k -> new Box()); }

	public NodeBox nodeBox(Node2 v) { return getNodeBox(v); }

	/**
	 * A new Route has both offsets at the origin and no bends, so the edge runs straight between
	 * the centres.
	 */
	public Edge getEdgeLayout(Edge2 e) { return paths.computeIfAbsent(e, k -> new Route()); }

	public Edge edgeFor(Edge2 e) { return getEdgeLayout(e); }

	public NodeCursor nodeCursor() { return nodes(); }

	public EdgeCursor edgeCursor() { return edges(); }

	/** The size of arrays indexed by node index. */
	public int nodeCapacity() { return nodeCount(); }

	/**
	 * The centre is the corner plus half the size: a box at (10, 20) sized 30 x 30 gives (25, 35).
	 */
	public Point getCenter(Node2 v) {
		NodeBox b = getNodeBox(v);
		return new Point(b.getX() + b.getWidth() / 2, b.getY() + b.getHeight() / 2);
	}

	public Point nodeCenter(Node2 v) { return getCenter(v); }

	public BoundsRect nodeBounds(Node2 v) {
		NodeBox b = getNodeBox(v);
		return new BoundsRect(b.getX(), b.getY(), b.getWidth(), b.getHeight());
	}

	public BoundsRect boundsOf(Node2 v) { return nodeBounds(v); }

	/** The labels of the edge; none unless set. */
	public EdgeLabelLayout[] edgeLabels(Object edge) {
		Object[] l = labels.get(edge);
		// A missing entry, or an array of the other label type, fails the instanceof test and
		// yields a new empty array, not null.
		return l instanceof EdgeLabelLayout[] ? (EdgeLabelLayout[]) l : new EdgeLabelLayout[0];
	}

	public NodeLabelLayout[] nodeLabels(Node2 node) {
		Object[] l = labels.get(node);
		return l instanceof NodeLabelLayout[] ? (NodeLabelLayout[]) l : new NodeLabelLayout[0];
	}

	public void setEdgeLabels(Edge2 edge, EdgeLabelLayout... edgeLabels) { labels.put(edge, edgeLabels); }

	public void setNodeLabels(Node2 node, NodeLabelLayout... nodeLabels) { labels.put(node, nodeLabels); }

	/** The edge the label belongs to, or null. */
	public Edge2 getEdge(EdgeLabelModel label) {
		// Scans every label entry and compares with equals; only edge keys count, and a label
		// stored under several edges matches whichever the hash order reaches first.
		for (Map.Entry<Object, Object[]> e : labels.entrySet())
			if (e.getKey() instanceof Edge2 && Arrays.asList(e.getValue()).contains(label)) return (Edge2) e.getKey();
		return null;
	}

	public Size sizeOf(Node2 v) {
		NodeBox b = getNodeBox(v);
		return new Size(b.getWidth(), b.getHeight());
	}

	/** The smallest rectangle holding all node boxes and bends. */
	public Rectangle getBoundingBox() {
		// Starts as null so that the first box or bend seeds the rectangle and the origin is not
		// included unless something lies there.
		Rectangle2D r = null;
		for (NodeCursor c = nodes(); c.ok(); c.next()) {
			NodeBox b = getNodeBox(c.node());
			Rectangle2D box = new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight());
			if (r == null) r = box; else r.add(box);
		}
		for (EdgeCursor c = edges(); c.ok(); c.next()) {
			Edge path = getEdgeLayout(c.edge());
			for (int i = 0; i < path.pointCount(); i++) {
				Point p = path.getPoint(i);
				// A bend counts as a zero-size point, so bends outside every box still widen the
				// result.
				if (r == null) r = new Rectangle2D.Double(p.x, p.y, 0, 0); else r.add(p.x, p.y);
			}
		}
		// getBounds rounds outward to whole numbers; a graph with no nodes and no bends gives an
		// empty rectangle at the origin.
		return r == null ? new Rectangle() : r.getBounds();
	}

	public Point getSourceOffset(Edge2 e) { return getEdgeLayout(e).getSourcePoint(); }

	public Point getTargetOffset(Edge2 e) { return getEdgeLayout(e).getTargetPoint(); }

	public void setSourceOffset(Edge2 e, Point offset) { getEdgeLayout(e).setSourcePoint(offset); }

	public void setTargetOffset(Edge2 e, Point offset) { getEdgeLayout(e).setTargetPoint(offset); }

	/** The absolute source end point: the source centre plus the source offset. */
	public Point getSourcePoint(Edge2 e) {
		// Example: source centre (25, 35) with offset (15, 0) gives the end point (40, 35), on the
		// right side of a 30-wide box.
		Point c = getCenter(e.source()), o = getSourceOffset(e);
		return new Point(c.x + o.x, c.y + o.y);
	}

	public Point sourcePoint(Edge2 e) { return getSourcePoint(e); }

	public Point getTargetPoint(Edge2 e) {
		Point c = getCenter(e.target()), o = getTargetOffset(e);
		return new Point(c.x + o.x, c.y + o.y);
	}

	public Point targetPoint(Edge2 e) { return getTargetPoint(e); }

	/** The bends of the edge, as a new list. */
	public EventList getPoints(Edge2 e) {
		Edge path = getEdgeLayout(e);
		EventList list = new EventList();
		// The list is fresh, so editing it leaves the path unchanged until it is passed to
		// setPoints.
		for (int i = 0; i < path.pointCount(); i++) list.add(path.getPoint(i));
		return list;
	}

	public void setPoints(Edge2 e, EventList points) {
		Edge path = getEdgeLayout(e);
		// Clearing first makes the list replace the bends rather than append to them; every
		// element must be a Point or the cast fails.
		path.clearPoints();
		for (Object o : points) path.addPoint(((Point) o).x, ((Point) o).y);
	}

	/** The source end point, the bends and the target end point. */
	public EventList getPath(Edge2 e) {
		EventList list = getPoints(e);
		// The ends are added around the copied bends, giving source end, bends, then target end.
		list.addFirst(getSourcePoint(e));
		list.addLast(getTargetPoint(e));
		return list;
	}

	public Path edgePath(Edge2 e) {
		List<Point> points = new ArrayList<>();
		for (Object o : getPath(e)) points.add((Point) o);
		return new Path(points);
	}

	/** Removes the bends and puts both ends at the node centres. */
	public void resetEdge(Edge2 e) {
		Edge path = getEdgeLayout(e);
		path.clearPoints();
		path.setSourcePoint(Point.ORIGIN);
		path.setTargetPoint(Point.ORIGIN);
	}

	/**
	 * Callers must handle null here; PortConstraint.lookup does so.
	 */
	public DataMap getDataMap(Object key) { return dataMaps.get(key); }

	public DataMap dataMap(Object key) { return getDataMap(key); }

	public DataMap getDataProvider(Object key) { return getDataMap(key); }

	/**
	 * A second map under the same key replaces the first.
	 */
	public void setDataMap(Object key, DataMap map) { dataMaps.put(key, map); }

	public void addDataProvider(Object key, DataMap map) { setDataMap(key, map); }

	public void removeDataMap(Object key) { dataMaps.remove(key); }

	public void removeDataProvider(Object key) { removeDataMap(key); }

	private static final class Box implements NodeBox {
		/**
		 * These defaults give the 30 x 30 box at the origin that new nodes start with.
		 */
		private double x, y, width = 30, height = 30;

		public double getX() { return x; }

		public double getY() { return y; }

		public double getWidth() { return width; }

		public double getHeight() { return height; }

		public void setLocation(double x, double y) {
			this.x = x;
			this.y = y;
		}

		public void setSize(double width, double height) {
			this.width = width;
			this.height = height;
		}
	}

	private static final class Route implements Edge {
		/**
		 * Offsets are relative to the node centres, while bends hold absolute coordinates.
		 */
		private Point source = Point.ORIGIN, target = Point.ORIGIN;

		private final List<Point> bends = new ArrayList<>();

		public Point getSourcePoint() { return source; }

		public Point getTargetPoint() { return target; }

		public void setSourcePoint(Point offset) { source = offset; }

		public void setTargetPoint(Point offset) { target = offset; }

		public int pointCount() { return bends.size(); }

		public Point getPoint(int index) { return bends.get(index); }

		public void clearPoints() { bends.clear(); }

		public void addPoint(double x, double y) { bends.add(new Point(x, y)); }
	}
}
