package app.editor;

import app.geom.BoundsRect;
import app.geom.Size;
import app.geom.Placement;
import app.geom.Point;

/**
 * A node label, placed by its model or, when it has a position, inside the node at that side.
 */
public class NodeLabel extends AbstractLabel implements app.layout.NodeLabelLayout {
	/** Positions inside the node; 0 places the label by its model. */
	public static final byte BOTTOM = 101, TOP = 102, LEFT = 115, RIGHT = 116, TOP_LEFT = 117, TOP_RIGHT = 118,
			BOTTOM_LEFT = 119, BOTTOM_RIGHT = 120;

	Cell owner;

	strip.LabelModelParameter model = new app.layout.DefaultNodeLabelModel();

	/** The model parameter; for the default model the offset of the label centre from the node centre. */
	Object parameter = Point.ORIGIN;

	byte position;

	/** A width or height that is not automatic is the one set by {@link #setSize}. */
	boolean autoWidth = true, autoHeight = true;

	double width, height;

	public void setModel(strip.LabelModelParameter model, Object parameter) {
		this.model = model;
		this.parameter = parameter;
	}

	public Cell getOwner() { return owner; }

	/** The node of the owner, or null. */
	public app.graph.Node2 getNode() { return owner == null ? null : owner.getNode(); }

	/** The label model (the name is historic). */
	public strip.LabelModelParameter getParameter() { return model; }

	/** The model parameter. */
	public Object key() { return parameter; }

	/** True if the label is selected (deletion tests use this name). */
	public boolean isFixed() { return isSelected(); }

	NodeLabel copyFor(Cell cell) {
		NodeLabel l = new NodeLabel();
		l.copyStyle(this);
		l.model = model;
		l.parameter = parameter;
		l.position = position;
		l.autoWidth = autoWidth;
		l.autoHeight = autoHeight;
		l.width = width;
		l.height = height;
		return l;
	}

	// size

	/** The size mode (4: the content size is set); see {@link AbstractLabel#setSizeMode}. */
	public byte getKind() { return sizeMode; }

	public void setKind(byte kind) { setSizeMode(kind); }

	public double getWidth() { return autoWidth ? super.getWidth() : width; }

	public double getHeight() { return autoHeight ? super.getHeight() : height; }

	/** Fixes the size; width and height are no longer automatic. */
	public void setSize(double width, double height) {
		this.width = width;
		this.height = height;
		autoWidth = autoHeight = false;
	}

	public boolean isAutoWidth() { return autoWidth; }

	public void setAutoWidth(boolean auto) { autoWidth = auto; }

	public boolean isAutoHeight() { return autoHeight; }

	public void setAutoHeight(boolean auto) { autoHeight = auto; }

	/** Drops a fixed size: the size follows the content again. */
	public void reset() { autoWidth = autoHeight = true; }

	/** The room the label takes across a side (left or right). */
	public double getSpan() { return getWidth(); }

	/** The room the label takes along a side (top or bottom). */
	public double getDepth() { return getHeight(); }

	public boolean isEnabled() { return isVisible(); }

	// placement

	public byte getSide() { return position; }

	public byte getPosition() { return position; }

	public void setPosition(byte position) { this.position = position; }

	/** 1 when the label sits at a position inside the node, 0 when placed by its model. */
	public byte getModelType() { return (byte) (position == 0 ? 0 : 1); }

	/** The box layouts see, by the renderer of the label's configuration if it has one. */
	public Placement label() {
		return renderer() == null ? app.layout.NodeLabelLayout.super.label() : renderer().getOuterPlacement(this);
	}

	public BoundsRect getBounds() {
		if (owner == null) return null;
		double w = getWidth(), h = getHeight();
		if (position == 0) return model.place(new Size(w, h), owner, parameter).bounds();
		double x = owner.getX() + (owner.getWidth() - w) / 2, y = owner.getY() + (owner.getHeight() - h) / 2;
		if (position == TOP || position == TOP_LEFT || position == TOP_RIGHT) y = owner.getY();
		if (position == BOTTOM || position == BOTTOM_LEFT || position == BOTTOM_RIGHT) y = owner.getY() + owner.getHeight() - h;
		if (position == LEFT || position == TOP_LEFT || position == BOTTOM_LEFT) x = owner.getX();
		if (position == RIGHT || position == TOP_RIGHT || position == BOTTOM_RIGHT) x = owner.getX() + owner.getWidth() - w;
		return new BoundsRect(x, y, w, h);
	}
}
