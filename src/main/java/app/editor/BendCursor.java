/*
 * Narrows ItemIterator to bend points; the accessors below all return getCurrent.
 */
package app.editor;

import app.graph.ItemIterator;

/**
 * Cursor over bends.
 */
public interface BendCursor extends ItemIterator {
	BendPoint getCurrent();

	default BendPoint current() { return getCurrent(); }

	default BendPoint bend() { return getCurrent(); }

	default BendPoint bendPoint() { return getCurrent(); }

	/**
	 * Casts the inherited result, so a non-bend item throws ClassCastException.
	 */
	default BendPoint next() { return (BendPoint) ItemIterator.super.next(); }
}
