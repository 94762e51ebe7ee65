package app.graph;

import java.util.Collection;

/**
 * A list of grid slots that is walked cell by cell from {@link #first()}. Unlike an
 * {@link EventList} it offers only that walk, its size and removal by index.
 */
public class CellList {
	private final EventList slots;

	public CellList(Collection slots) {
		this.slots = new EventList(slots);
	}

	/** The first cell, or null when the list is empty. */
	public ListCell first() { return slots.firstCell(); }

	public Object remove(int index) { return slots.remove(index); }

	public int size() { return slots.size(); }
}
