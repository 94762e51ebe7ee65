package app.editor;

import app.geom.Placement;

/**
 * An edge label as edge realizers and label models see it.
 */
public interface EdgeContext {
	Placement getPlacement();

	/** The model parameter that comes closest to the given placement. */
	Object toParameter(Placement placement);

	void setParameter(Object parameter);

	AbstractEdgeRealizer getRealizer();

	/** The label's model parameter. */
	Object getData();

	boolean isVisible();

	/** The label this one is nested in; a plain edge label has none. */
	default EdgeContext getParent() { return null; }

	default boolean isRoot() { return getParent() == null; }
}
