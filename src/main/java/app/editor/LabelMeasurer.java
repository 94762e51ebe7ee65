package app.editor;

import java.awt.font.FontRenderContext;

/**
 * Geometry part of a label configuration, kept by {@link ConfigurationRegistry} per id: it measures
 * the labels the configuration styles.
 */
public interface LabelMeasurer {
	/** Gives the label the size of its content as measured with frc. */
	void measure(AbstractLabel label, FontRenderContext frc);
}
