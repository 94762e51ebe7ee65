package strip;

import app.geom.Size;
import app.geom.Placement;
import app.graph.EventList;
import app.layout.EdgeLabelLayout;

/**
 * Places edge labels along their edge. A parameter (state) names one placement.
 */
public interface LabelModel {
	/** The box of a label of the given size at the given parameter. */
	Placement getLabelPlacement(Size size, Edge edge, NodeBox source, NodeBox target, Object parameter);

	/** Candidate placements of the label for automatic labeling ({@link LabelPosition}s). */
	EventList getPositions(EdgeLabelLayout label, Edge edge, NodeBox source, NodeBox target);

	/** The parameter that comes closest to the given placement. */
	Object getState(Placement placement, Edge edge, NodeBox source, NodeBox target);

	Object newState();

	default Object defaultParameter() { return newState(); }

	/** The parameter that comes closest to a label of the box's size at the drawing origin. */
	default Object createParameter(app.editor.LabelBox box, Edge edge, NodeBox source, NodeBox target) {
		return getState(new Placement(0, box.getHeight(), box.getWidth(), box.getHeight()), edge, source, target);
	}
}
