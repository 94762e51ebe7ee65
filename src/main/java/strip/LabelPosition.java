package strip;

import app.editor.LabelParameter;
import app.geom.Placement;
import app.layout.EdgeLabelLayout;

/**
 * A candidate placement of a label: its box, the model parameter that gives it, the label, and
 * whether it is the label's current placement.
 */
public class LabelPosition {
	public final Placement placement;

	public final LabelParameter parameter;

	public final EdgeLabelLayout label;

	public final boolean current;

	public LabelPosition(Placement placement, LabelParameter parameter, EdgeLabelLayout label, boolean current) {
		this.placement = placement;
		this.parameter = parameter;
		this.label = label;
		this.current = current;
	}
}
