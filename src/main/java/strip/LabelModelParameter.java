package strip;

import app.editor.LabelBox;
import app.geom.Size;
import app.geom.Placement;
import app.geom.Point;

/**
 * Places node labels on their node. A parameter names one placement.
 */
public interface LabelModelParameter {
	/** The parameter that places a label of the box's size on the node. */
	Object createParameter(LabelBox box, NodeBox node);

	/** The upright box of a label of the size at the parameter: a Point is the offset of the label centre from the node centre; other parameters centre it. */
	default Placement place(Size size, NodeBox node, Object parameter) {
		Point off = parameter instanceof Point ? (Point) parameter : Point.ORIGIN;
		double cx = node.getX() + node.getWidth() / 2 + off.x, cy = node.getY() + node.getHeight() / 2 + off.y;
		return new Placement(cx - size.width / 2, cy + size.height / 2, size.width, size.height);
	}
}
