package strip;

import app.editor.LabelBox;

/**
 * Places node labels on their node. A parameter names one placement.
 */
public interface LabelModelParameter {
	/** The parameter that places a label of the box's size on the node. */
	Object createParameter(LabelBox box, NodeBox node);
}
