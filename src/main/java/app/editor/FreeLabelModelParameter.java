package app.editor;

import app.geom.Dimension2;
import app.geom.Placement;
import app.geom.Point;
import strip.LabelModelParameter;
import strip.NodeBox;

/**
 * Node label model that puts a label anywhere: the parameter is the offset (a Point) of the label
 * centre from the node centre. The default parameter centres the label on the node.
 */
public class FreeLabelModelParameter implements LabelModelParameter {
	public FreeLabelModelParameter() {
	}

	public Object defaultParameter() { return Point.ORIGIN; }

	public Object createParameter(LabelBox box, NodeBox node) { return defaultParameter(); }

	/** The upright box of a label of the size at the parameter. */
	public Placement place(Dimension2 size, NodeBox node, Object parameter) {
		Point off = (Point) parameter;
		double cx = node.getX() + node.getWidth() / 2 + off.x, cy = node.getY() + node.getHeight() / 2 + off.y;
		return new Placement(cx - size.width / 2, cy + size.height / 2, size.width, size.height);
	}
}
