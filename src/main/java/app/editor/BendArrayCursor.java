package app.editor;

/**
 * Cursor over the bends held by a list, as it was when the cursor was made.
 */
class BendArrayCursor implements BendCursor {
	private final Object[] items;

	private int pos;

	BendArrayCursor(app.graph.EventList list) {
		items = list.toArray();
	}

	public BendPoint getCurrent() { return hasCurrent() ? (BendPoint) items[pos] : null; }

	public Object getValue() { return getCurrent(); }

	public boolean hasCurrent() { return pos >= 0 && pos < items.length; }

	public void moveNext() { pos++; }

	public void movePrevious() { pos--; }

	public void seekFirst() { pos = 0; }

	public void seekLast() { pos = items.length - 1; }

	public int size() { return items.length; }
}
