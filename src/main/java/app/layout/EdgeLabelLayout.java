package app.layout;

import app.geom.Placement;

/**
 * An edge label as layouts see it. Its router view keeps the label where it is: the placer gives
 * the current box whatever the edge geometry.
 */
public interface EdgeLabelLayout extends strip.EdgeLabelModel {
	/** The label's current box on the drawing. */
	Placement getPlacement();

	default Placement label() { return getPlacement(); }

	default Placer placer() { return (size, edge, source, target, parameter) -> getPlacement(); }

	default Object side() { return null; }
}
