package app.editor;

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
}
