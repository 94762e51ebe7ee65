package app.layout;

import app.editor.LabelBox;
import app.geom.Point;
import strip.LabelModelParameter;
import strip.NodeBox;

/**
 * Node label model whose parameter is the offset of the label centre from the node centre; new
 * labels sit in the centre.
 */
public class DefaultNodeLabelModel implements LabelModelParameter {
	public Object createParameter(LabelBox box, NodeBox node) { return Point.ORIGIN; }
}
