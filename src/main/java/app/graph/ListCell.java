package app.graph;

/**
 * A cell of an {@link EventList}: one element and the links to its neighbours.
 */
public class ListCell {
	Object value;

	ListCell next;

	ListCell prev;

	ListCell(Object value) {
		this.value = value;
	}

	public ListCell next() { return next; }

	public ListCell getNext() { return next; }

	public Object value() { return value; }

	public Object getValue() { return value; }

	public void setValue(Object value) { this.value = value; }
}
