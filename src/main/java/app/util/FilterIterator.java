/*
 * Yields only the source elements the predicate accepts, looking one ahead. hasNext pulls and
 * tests source elements until one passes and holds it, and next hands it out.
 */
package app.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the elements of another iterator that the predicate accepts.
 */
public class FilterIterator implements Iterator {
	private final Iterator source;

	private final Predicate predicate;

	private Object pending;

	private boolean hasPending;

	public FilterIterator(Iterator source, Predicate predicate) {
		this.source = source;
		this.predicate = predicate;
	}

	public boolean hasNext() {
		while (!hasPending && source.hasNext()) {
			Object o = source.next();
			if (predicate.accept(o)) {
				pending = o;
				hasPending = true;
			}
		}
		return hasPending;
	}

	public Object next() {
		if (!hasNext()) throw new NoSuchElementException();
		// Clearing the flag makes the next hasNext fetch a fresh element.
		hasPending = false;
		return pending;
	}
}
