package app.layout;

import app.geom.BoundsRect;
import app.geom.Size;
import app.geom.Placement;
import strip.NodeBox;

/**
 * A node label as layouts see it. Its router view keeps the label where it is: the placer gives
 * the current box; a label without bounds has no box.
 */
public interface NodeLabelLayout {
	/** The label's current box, or null while it has none. */
	default BoundsRect getBounds() { return null; }

	default Placement label() {
		BoundsRect b = getBounds();
		return b == null ? null : new Placement(b.x, b.y + b.height, b.width, b.height);
	}

	default Placer placer() { return (size, node, parameter) -> label(); }

	default Object side() { return null; }

	/** Places a label box of the given size on a node box. */
	interface Placer {
		Placement place(Size size, NodeBox node, Object parameter);
	}
}
