package app.editor;

import app.geom.Placement;
import java.awt.Graphics2D;

/**
 * Renderer part of a label configuration: paints, hit-tests and places the labels it styles; kept by {@link ConfigurationRegistry} per id ({@link DelegatingLabelRenderer} is one).
 */
public interface LabelRenderer {
	void paint(AbstractLabel label, Graphics2D g);

	boolean contains(AbstractLabel label, double x, double y);

	/** The label's box as layouts see it, or null while it has none. */
	Placement getOuterPlacement(AbstractLabel label);
}
