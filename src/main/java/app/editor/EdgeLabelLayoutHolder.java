package app.editor;

import app.geom.Point;
import app.graph.Edge2;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The realizer of an edge: its bends, its labels, where its ends sit on the nodes, its drawn
 * path, colour and selection.
 */
public abstract class EdgeLabelLayoutHolder extends AbstractEdgeRealizer {
	/** Decides whether paths are routed; the default router routes none. */
	public interface Router {
		boolean computeRoutes();
	}

	static final Router NO_ROUTES = () -> false;

	/** The bends, as {@link BendPoint}s in path order. */
	protected BendPointList bends = new BendPointList();

	/** The bounds of path, bends and labels, current unless dirty. */
	protected Rectangle2D.Float bounds;

	/** The drawn path, current unless dirty. */
	protected GeneralPath startPoint = new GeneralPath();

	final List<EdgeLabel> labels = new ArrayList<>();

	BoundsAnchor sourceAnchor = new BoundsAnchor(this, true);

	BoundsAnchor targetAnchor = new BoundsAnchor(this, false);

	Color color = Color.black;

	boolean flag;

	boolean selected;

	boolean visible = true;

	private boolean dirty = true;

	protected EdgeLabelLayoutHolder() {
	}

	/** A copy of the other realizer's bends, ends, labels and colour. */
	protected EdgeLabelLayoutHolder(EdgeLabelLayoutHolder r) {
		for (Object b : r.bends) bends.add(new BendPoint(this, ((BendPoint) b).getX(), ((BendPoint) b).getY()));
		sourceAnchor.dx = r.sourceAnchor.dx;
		sourceAnchor.dy = r.sourceAnchor.dy;
		targetAnchor.dx = r.targetAnchor.dx;
		targetAnchor.dy = r.targetAnchor.dy;
		for (EdgeLabel l : r.labels) addLabel(l.copyFor(this));
		color = r.color;
		visible = r.visible;
	}

	public abstract EdgeLabelLayoutHolder copy(EdgeLabelLayoutHolder r);

	public AbstractEdgeRealizer createCopy() { return copy(this); }

	public EdgeLabelLayoutHolder createHolder() { return copy(this); }

	/** Ties the realizer to its edge. */
	public void attachEdge(PathEdgeView edge) { this.edge = edge; }

	public void attach(Edge2 edge) { this.edge = edge; }

	/** The edge the realizer is tied to. */
	public Edge2 getNode() { return edge; }

	private Graph graph() { return edge == null ? null : (Graph) edge.getGraph(); }

	public Cell getSourceElement() { return graph() == null ? null : graph().getCell(edge.source()); }

	public Cell getTargetElement() { return graph() == null ? null : graph().getCell(edge.target()); }

	public Cell getPrimary() { return getSourceElement(); }

	public Cell getSecondary() { return getTargetElement(); }

	public BoundsAnchor getSourceAnchor() { return sourceAnchor; }

	public BoundsAnchor getTargetAnchor() { return targetAnchor; }

	public BoundsAnchor getAnchor() { return sourceAnchor; }

	public void setSourcePort(BoundsAnchor anchor) {
		sourceAnchor.setPosition(anchor.dx, anchor.dy);
	}

	public void setTargetPort(BoundsAnchor anchor) {
		targetAnchor.setPosition(anchor.dx, anchor.dy);
	}

	/** The absolute start point: the source anchor on the source cell. */
	public Point2D getStartPoint() {
		Cell c = getSourceElement();
		return c == null ? new Point2D.Double(sourceAnchor.dx, sourceAnchor.dy)
				: new Point2D.Double(sourceAnchor.getX(c), sourceAnchor.getY(c));
	}

	public Point2D getEndPoint() {
		Cell c = getTargetElement();
		return c == null ? new Point2D.Double(targetAnchor.dx, targetAnchor.dy)
				: new Point2D.Double(targetAnchor.getX(c), targetAnchor.getY(c));
	}

	/** The side of its node the edge leaves through at the source: towards the first bend or the target. */
	public EdgeSide getSourceSide() {
		Point2D p = getStartPoint(), q = bends.isEmpty() ? getEndPoint() : ((BendPoint) bends.getFirst()).getLocation();
		return EdgeSide.of(q.getX() - p.getX(), q.getY() - p.getY());
	}

	public EdgeSide getTargetSide() {
		Point2D p = getEndPoint(), q = bends.isEmpty() ? getStartPoint() : ((BendPoint) bends.getLast()).getLocation();
		return EdgeSide.of(q.getX() - p.getX(), q.getY() - p.getY());
	}

	// strip.Edge: ends relative to the node centres, bends absolute

	public Point getSourcePoint() { return new Point(sourceAnchor.dx, sourceAnchor.dy); }

	public Point getTargetPoint() { return new Point(targetAnchor.dx, targetAnchor.dy); }

	public void setSourcePoint(Point p) { sourceAnchor.setPosition(p.x, p.y); }

	public void setTargetPoint(Point p) { targetAnchor.setPosition(p.x, p.y); }

	public int pointCount() { return bendCount(); }

	public Point getPoint(int i) {
		BendPoint b = getBend(i);
		return new Point(b.getX(), b.getY());
	}

	public void clearPoints() { clearBends(); }

	public void addPoint(double x, double y) { createPoint(x, y); }

	// bends

	public int bendCount() { return bends.size(); }

	public int handleCount() { return bendCount(); }

	public int degree() { return bendCount(); }

	public int elementCount() { return bendCount(); }

	public int minBendCount() { return 0; }

	public BendPoint getBend(int i) { return (BendPoint) bends.get(i); }

	/** A cursor over the bends, standing on the first. */
	public BendCursor bends() { return new BendArrayCursor(bends); }

	public BendCursor handles() { return bends(); }

	public BendCursor itemCursor() { return bends(); }

	public BendCursor getCursor() { return bends(); }

	public BendCursor elements() { return bends(); }

	/** Appends a bend at the end of the path. */
	public BendPoint createPoint(double x, double y) {
		BendPoint p = new BendPoint(this, x, y);
		bends.add(p);
		invalidate();
		return p;
	}

	/** Removes the bend; returns it, or null when it is not a bend of this edge. */
	public BendPoint removeBend(BendPoint p) {
		if (!bends.remove(p)) return null;
		invalidate();
		return p;
	}

	public void removePort(BendPoint p) { removeBend(p); }

	public void clearBends() {
		bends.clear();
		invalidate();
	}

	// labels

	public int labelCount() { return labels.size(); }

	public int getLabelCount() { return labelCount(); }

	public int labelOwnerCount() { return labelCount(); }

	public int partCount() { return labelCount(); }

	public int size() { return labelCount(); }

	public int childCount() { return labelCount(); }

	public EdgeLabel getLabel(int i) { return labels.get(i); }

	public EdgeLabel label(int i) { return getLabel(i); }

	public EdgeLabel getLabelAt(int i) { return getLabel(i); }

	public EdgeLabel getLabelOwner(int i) { return getLabel(i); }

	public EdgeLabel at(int i) { return getLabel(i); }

	public AbstractLabel getPart(int i) { return getLabel(i); }

	public AbstractLabel childAt(int i) { return getLabel(i); }

	public EdgeContext getContext(int i) { return getLabel(i); }

	public EdgeLabel createLabel() { return new EdgeLabel(); }

	public void addLabel(EdgeLabel label) {
		label.owner = this;
		labels.add(label);
		invalidate();
	}

	public void removeLabel(EdgeLabel label) {
		if (labels.remove(label)) label.owner = null;
		invalidate();
	}

	public void remove(EdgeLabel label) { removeLabel(label); }

	public void removeContext(int i) { removeLabel(getLabel(i)); }

	// state

	public boolean isVisible() { return visible; }

	/** True while the edge is shown. */
	public boolean isLocked() { return visible; }

	public boolean isSelected() { return selected; }

	public void setSelected(boolean selected) { this.selected = selected; }

	public Color getColor() { return color; }

	public void setColor(Color color) { this.color = color; }

	public boolean getFlag() { return flag; }

	/** True while the edge is selected. */
	public boolean getLevel() { return selected; }

	public void setFlag(boolean flag) { this.flag = flag; }

	public Router getRouter() { return NO_ROUTES; }

	/** The routing mode; 2 = free, which uses no router. */
	public int getMode() { return 2; }

	public boolean isDirty() { return dirty; }

	public void invalidate() { dirty = true; }

	/** Rebuilds path and bounds from the current ends and bends. */
	public void refresh() {
		dirty = false;
		computeRoute(getStartPoint(), getEndPoint());
		bounds = expandBounds(bounds);
	}

	protected byte computeRoute(Point2D start, Point2D end) {
		return RouteSelector.selectDirect(this, startPoint, start, end);
	}

	public Shape getShape() {
		if (isDirty()) refresh();
		return startPoint;
	}

	/** The bounds of the drawn path, stored in rect (a new one when null). */
	Rectangle2D.Float expandBounds(Rectangle2D.Float rect) {
		Rectangle2D b = startPoint.getBounds2D();
		if (rect == null) rect = new Rectangle2D.Float();
		rect.setRect(b.getX(), b.getY(), Math.max(b.getWidth(), 1), Math.max(b.getHeight(), 1));
		return rect;
	}

	public void addBounds(Rectangle2D.Double r) {
		if (isDirty()) refresh();
		if (r.width < 0 || r.height < 0) r.setRect(bounds); else r.add(bounds);
	}

	/** The 1-based number of the drawn segment within 5 units of the point, or 0. */
	public int hitSegment(double x, double y) {
		PathIterator it = getShape().getPathIterator(null, 1.0);
		double[] c = new double[6];
		double lx = 0, ly = 0;
		for (int seg = 0; !it.isDone(); it.next()) {
			if (it.currentSegment(c) != PathIterator.SEG_MOVETO) {
				seg++;
				if (Line2D.ptSegDistSq(lx, ly, c[0], c[1], x, y) < 25.0) return seg;
			}
			lx = c[0];
			ly = c[1];
		}
		return 0;
	}

	public boolean contains(double x, double y) { return hitSegment(x, y) > 0; }

	public boolean intersects(Rectangle2D r, boolean includeLabels) {
		if (new BasicStroke(3).createStrokedShape(getShape()).intersects(r)) return true;
		if (includeLabels) for (EdgeLabel l : labels) if (l.isVisible() && l.getBounds() != null
				&& r.intersects(l.getBounds().x, l.getBounds().y, l.getBounds().width, l.getBounds().height)) return true;
		return false;
	}

	public void paint(Graphics2D g) {
		if (!visible) return;
		paintCoarse(g);
		for (EdgeLabel l : labels) l.paint(g);
		if (selected) paintOverlay(g);
	}

	/** The path alone. */
	public void paintCoarse(Graphics2D g) {
		g.setColor(selected ? Color.red : color);
		g.draw(getShape());
	}

	/** The bend handles. */
	public void paintOverlay(Graphics2D g) {
		g.setColor(Color.darkGray);
		for (Object b : bends) g.fill(new Rectangle2D.Double(((BendPoint) b).getX() - 2, ((BendPoint) b).getY() - 2, 4, 4));
	}

	/** Ends and bends, as {@link #readState} reads them. */
	public void writeState(ObjectOutputStream out) throws IOException {
		out.writeDouble(sourceAnchor.dx);
		out.writeDouble(sourceAnchor.dy);
		out.writeDouble(targetAnchor.dx);
		out.writeDouble(targetAnchor.dy);
		out.writeInt(bends.size());
		for (Object b : bends) {
			out.writeDouble(((BendPoint) b).getX());
			out.writeDouble(((BendPoint) b).getY());
		}
	}

	public void readState(ObjectInputStream in) throws IOException, ClassNotFoundException {
		sourceAnchor.setPosition(in.readDouble(), in.readDouble());
		targetAnchor.setPosition(in.readDouble(), in.readDouble());
		bends.clear();
		for (int n = in.readInt(); n > 0; n--) createPoint(in.readDouble(), in.readDouble());
	}

	public Object getState() { return createCopy(); }

	/** Takes over ends and bends of a state from {@link #getState}. */
	public void setState(Object state) {
		EdgeLabelLayoutHolder s = (EdgeLabelLayoutHolder) state;
		setSourcePort(s.sourceAnchor);
		setTargetPort(s.targetAnchor);
		bends.clear();
		for (Object b : s.bends) createPoint(((BendPoint) b).getX(), ((BendPoint) b).getY());
	}
}
