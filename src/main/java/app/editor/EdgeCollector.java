/*
 * Accumulates two lists of edges, primary and secondary, plus a direction point. Each add folds
 * the edge's isUnrestricted flag into one shared flag, so isUnrestricted stays true only while
 * every added edge is unrestricted, and is true when nothing has been added.
 */
package app.editor;

import app.geom.Point;
import app.graph.Edge2;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * An <code>EdgeCollector</code> collects primary and secondary
 * {@link Edge2}s together with a direction.
 */
final class EdgeCollector {
	private final Collection primaryEdges = new ArrayList(1);
	private final Collection secondaryEdges = new ArrayList(1);
	private Point direction = Point.DEFAULT;
	private boolean unrestricted = true;

	void addPrimary(final Edge2 primary) {
		primaryEdges.add(primary);
		// Once a restricted edge is added, the flag stays false, because nothing here resets it.
		unrestricted &= primary.isUnrestricted();
	}

	Iterator primaryIterator() {
		return primaryEdges.iterator();
	}

	void addSecondary(final Edge2 secondary) {
		secondaryEdges.add(secondary);
		unrestricted &= secondary.isUnrestricted();
	}

	Iterator secondaryIterator() {
		return secondaryEdges.iterator();
	}

	boolean isEmpty() {
		return primaryEdges.isEmpty() && secondaryEdges.isEmpty();
	}

	boolean isUnrestricted() {
		return unrestricted;
	}

	Point getDirection() {
		return direction;
	}

	void setDirection(final Point direction_) {
		this.direction = direction_;
	}
}
