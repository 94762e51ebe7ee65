package app.editor;

import app.graph.Edge2;

/**
 * The realizer of an edge as layouts, ports and rerouting see it.
 */
public abstract class AbstractEdgeRealizer implements strip.Edge {
	/** The edge this realizer draws, set when it is put into a graph. */
	Edge2 edge;

	EdgePort sourcePort;

	EdgePort targetPort;

	public Edge2 getEdge() { return edge; }

	/** Sets the port data of the source end: the end moves to the port's offset. */
	public void addPort(Object data) { setSourcePoint(new app.geom.Point(((EdgePort) data).dx, ((EdgePort) data).dy)); }

	/** Sets the port data of the target end: the end moves to the port's offset. */
	public void removePortData(Object data) { setTargetPoint(new app.geom.Point(((EdgePort) data).dx, ((EdgePort) data).dy)); }

	public abstract Cell getSourceElement();

	public abstract Cell getTargetElement();

	public Cell getSourceNode() { return getSourceElement(); }

	public Cell getTargetNode() { return getTargetElement(); }

	public abstract BoundsAnchor getSourceAnchor();

	public abstract BoundsAnchor getTargetAnchor();

	public BoundsAnchor getSourcePort() { return getSourceAnchor(); }

	public BoundsAnchor getTargetPort() { return getTargetAnchor(); }

	public abstract int bendCount();

	public abstract BendPoint getBend(int i);

	public abstract BendPoint removeBend(BendPoint p);

	public abstract int labelCount();

	public abstract EdgeContext getContext(int i);

	public abstract boolean isSelected();

	public abstract void setSelected(boolean selected);

	public abstract AbstractEdgeRealizer createCopy();

	public abstract Object getState();

	public abstract void setState(Object state);

	public AbstractEdgeRealizer copy() { return createCopy(); }

	public abstract BendCursor bends();

	public abstract void clearBends();

	public abstract int minBendCount();

	public abstract void removeContext(int i);

	public abstract void setSourcePort(BoundsAnchor anchor);

	public abstract void setTargetPort(BoundsAnchor anchor);

	public abstract boolean contains(double x, double y);

	public abstract void addBounds(java.awt.geom.Rectangle2D.Double r);

	public abstract void paint(java.awt.Graphics2D g);
}
