/*
 * Walks the array it is given. BaseGraph passes a toArray copy, so the walk starts on the first
 * item and ignores later graph changes.
 */
package app.graph;

/**
 * Cursor over a snapshot of elements, so the sequence may change while it is walked.
 */
class ArrayCursor implements ItemIterator {
	private final Object[] items;

	private int pos;

	ArrayCursor(Object[] items) {
		this.items = items;
	}

	/**
	 * Both bounds are checked because movePrevious can take pos below zero; getValue returns null
	 * off either end.
	 */
	public boolean hasCurrent() { return pos >= 0 && pos < items.length; }

	public Object getValue() { return hasCurrent() ? items[pos] : null; }

	public void moveNext() { pos++; }

	public void movePrevious() { pos--; }

	public void seekFirst() { pos = 0; }

	/**
	 * On an empty array pos becomes -1, so hasCurrent stays false.
	 */
	public void seekLast() { pos = items.length - 1; }

	public int size() { return items.length; }

	static final class Nodes extends ArrayCursor implements NodeCursor {
		Nodes(Object[] items) { super(items); }
	}

	static final class Edges extends ArrayCursor implements EdgeCursor {
		Edges(Object[] items) { super(items); }
	}
}
