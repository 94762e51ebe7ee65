package app.graph;

import java.util.AbstractSequentialList;
import java.util.Collection;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * A doubly linked list whose cells ({@link ListCell}) can be held, moved and relinked.
 */
public class EventList extends AbstractSequentialList {
	private ListCell head;

	private ListCell tail;

	private int size;

	public EventList() {
	}

	public EventList(Collection items) {
		addAll(items);
	}

	public EventList(ItemIterator cursor) {
		for (cursor.seekFirst(); cursor.hasCurrent(); cursor.moveNext()) {
			add(cursor.getValue());
		}
	}

	public int size() { return size; }

	public ListCell firstCell() { return head; }

	public ListCell lastCell() { return tail; }

	public ListCell getFirstCell() { return head; }

	public ListCell getHeadCell() { return head; }

	/** The cell holding o, or null. */
	public ListCell cellOf(Object o) {
		for (ListCell c = head; c != null; c = c.next) if (c.value == o) return c;
		return null;
	}

	/** The first element, or null when the list is empty. */
	public Object first() { return head == null ? null : head.value; }

	public Object getValue() { return first(); }

	public Object getFirst() { return first(); }

	public Object getLast() { return tail == null ? null : tail.value; }

	/** The element of a one-element list. */
	public Object getOnly() {
		if (size != 1) throw new IllegalStateException("size " + size);
		return head.value;
	}

	public boolean add(Object o) {
		insertBefore(o, null);
		return true;
	}

	public void addFirst(Object o) { insertBefore(o, head); }

	public void addLast(Object o) { insertBefore(o, null); }

	public void append(Object o) { insertBefore(o, null); }

	public void append(EventList list) { addAll(list); }

	/** Removes and returns the first element, or null when the list is empty. */
	public Object poll() {
		if (head == null) return null;
		Object value = head.value;
		unlink(head);
		return value;
	}

	/** Inserts o before the cell; a null cell appends. */
	public ListCell insertBefore(Object o, ListCell cell) {
		ListCell c = new ListCell(o);
		link(c, cell == null ? tail : cell.prev, cell);
		return c;
	}

	public ListCell insert(Object o, ListCell cell) { return insertBefore(o, cell); }

	/** Inserts o after the cell; a null cell prepends. */
	public ListCell insertAfter(Object o, ListCell cell) {
		ListCell c = new ListCell(o);
		link(c, cell, cell == null ? head : cell.next);
		return c;
	}

	/** Links a cell taken out by {@link #unlink} in at the front. */
	public void linkFirst(ListCell cell) { link(cell, null, head); }

	/** Takes the cell out of the list; it may be linked in again. */
	public void unlink(ListCell cell) {
		if (cell.prev == null) head = cell.next; else cell.prev.next = cell.next;
		if (cell.next == null) tail = cell.prev; else cell.next.prev = cell.prev;
		cell.prev = cell.next = null;
		size--;
		modCount++;
	}

	private void link(ListCell c, ListCell before, ListCell after) {
		c.prev = before;
		c.next = after;
		if (before == null) head = c; else before.next = c;
		if (after == null) tail = c; else after.prev = c;
		size++;
		modCount++;
	}

	/** A cursor over a snapshot of the elements. */
	public ItemIterator cursor() { return new ArrayCursor(toArray()); }

	public ListIterator listIterator(int index) {
		if (index < 0 || index > size) throw new IndexOutOfBoundsException("" + index);
		ListCell c = head;
		for (int i = 0; i < index; i++) c = c.next;
		final ListCell start = c;
		final int startIndex = index;
		return new ListIterator() {
			ListCell nextCell = start;
			ListCell lastCell;
			int nextIndex = startIndex;

			public boolean hasNext() { return nextCell != null; }

			public Object next() {
				if (nextCell == null) throw new NoSuchElementException();
				lastCell = nextCell;
				nextCell = nextCell.next;
				nextIndex++;
				return lastCell.value;
			}

			public boolean hasPrevious() { return nextIndex > 0; }

			public Object previous() {
				if (nextIndex == 0) throw new NoSuchElementException();
				nextCell = nextCell == null ? tail : nextCell.prev;
				lastCell = nextCell;
				nextIndex--;
				return lastCell.value;
			}

			public int nextIndex() { return nextIndex; }

			public int previousIndex() { return nextIndex - 1; }

			public void remove() {
				if (lastCell == null) throw new IllegalStateException();
				if (nextCell == lastCell) nextCell = lastCell.next; else nextIndex--;
				unlink(lastCell);
				lastCell = null;
			}

			public void set(Object o) {
				if (lastCell == null) throw new IllegalStateException();
				lastCell.value = o;
			}

			public void add(Object o) {
				insertBefore(o, nextCell);
				nextIndex++;
				lastCell = null;
			}
		};
	}
}
