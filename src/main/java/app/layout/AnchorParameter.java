package app.layout;

import app.editor.LabelBox;
import app.geom.Size;
import app.geom.Placement;
import strip.LabelModelParameter;
import strip.NodeBox;

/**
 * Node label model with nine anchors inside the node: the parameter (an Integer 0..8) numbers them
 * row by row from the upper left corner; 4 is the centre.
 */
public class AnchorParameter implements LabelModelParameter {
	public static final Integer CENTER = 4;

	public AnchorParameter() {
	}

	public Object createParameter(LabelBox box, NodeBox node) { return CENTER; }

	/** The upright box of a label of the size at the anchor, kept inside the node where it fits. */
	public Placement place(Size size, NodeBox node, Object parameter) {
		int a = (Integer) parameter;
		double x = node.getX() + (node.getWidth() - size.width) * (a % 3) / 2;
		double y = node.getY() + (node.getHeight() - size.height) * (a / 3) / 2;
		return new Placement(x, y + size.height, size.width, size.height);
	}
}
