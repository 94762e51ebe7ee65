package app.layout;

import app.geom.Placement;

/**
 * An edge label as layouts see it.
 */
public interface EdgeLabelLayout {
	/** The label's current box on the drawing. */
	Placement getPlacement();
}
