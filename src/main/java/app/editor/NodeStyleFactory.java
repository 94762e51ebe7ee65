package app.editor;

import java.awt.Graphics2D;

/**
 * Renderer part of a label configuration: paints and hit-tests the labels it styles; kept by {@link ConfigurationRegistry} per id ({@link DelegatingGraphRenderer} is one).
 */
public interface NodeStyleFactory {
	void paint(ClassRefs label, Graphics2D g);

	boolean contains(ClassRefs label, double x, double y);
}
