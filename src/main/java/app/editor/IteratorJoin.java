package app.editor;

import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Joins two iterators into one that returns each element once: the elements of the leading
 * iterator, then those of the other that were not returned yet. The first iterator leads unless
 * the flag says otherwise.
 */
class IteratorJoin implements Iterator {
	private final Iterator lead, rest;

	private final Set<Object> seen = new HashSet<>();

	private Object pending;

	private boolean hasPending;

	IteratorJoin(Iterator first, Iterator second, boolean firstLeads) {
		lead = firstLeads ? first : second;
		rest = firstLeads ? second : first;
	}

	public boolean hasNext() {
		while (!hasPending && (lead.hasNext() || rest.hasNext())) {
			Object o = lead.hasNext() ? lead.next() : rest.next();
			if (seen.add(o)) {
				pending = o;
				hasPending = true;
			}
		}
		return hasPending;
	}

	public Object next() {
		if (!hasNext()) throw new NoSuchElementException();
		hasPending = false;
		return pending;
	}
}
