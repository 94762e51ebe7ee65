package strip;

import app.geom.Size;
import app.geom.Placement;

/**
 * An edge label as the edge router sees it: its box, the placer that puts a box of its size along
 * the edge, and the placer's parameter.
 */
public interface EdgeLabelModel {
	Placement label();

	Placer placer();

	Object side();

	/** Places a label box of the given size for an edge between two node boxes. */
	interface Placer {
		Placement place(Size size, Edge edge, NodeBox source, NodeBox target, Object parameter);
	}
}
