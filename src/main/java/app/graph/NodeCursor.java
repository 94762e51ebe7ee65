/*
 * Exposes the values of an ItemIterator as Node2, casting each value the iterator yields.
 */
package app.graph;

/**
 * Cursor over nodes.
 */
public interface NodeCursor extends ItemIterator {
	/**
	 * current, node and getRawNode all cast the same getValue result.
	 */
	default Node2 current() { return (Node2) getValue(); }

	default Node2 node() { return (Node2) getValue(); }

	default Node2 getRawNode() { return (Node2) getValue(); }

	/**
	 * Casts the inherited next result, so a value that is not a Node2 throws ClassCastException.
	 */
	default Node2 next() { return (Node2) ItemIterator.super.next(); }
}
