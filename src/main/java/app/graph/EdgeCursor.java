/*
 * Edge cursor: each accessor casts the current value to Edge2, and next() returns that edge before
 * advancing.
 */
package app.graph;

/**
 * Cursor over edges.
 */
public interface EdgeCursor extends ItemIterator {
	default Edge2 current() { return (Edge2) getValue(); }

	default Edge2 edge() { return (Edge2) getValue(); }

	default Edge2 getRawEdge() { return (Edge2) getValue(); }

	default Edge2 next() { return (Edge2) ItemIterator.super.next(); }
}
