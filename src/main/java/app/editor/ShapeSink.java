package app.editor;

import java.awt.geom.PathIterator;

/**
 * Collects shape outlines.
 */
public interface ShapeSink {
	void appendShape(PathIterator path);
}
