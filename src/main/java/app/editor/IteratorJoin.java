package app.editor;

import app.util.FilterIterator;
import app.util.Predicate;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Joins two iterators into one that returns each element once: the elements of the leading
 * iterator, then those of the other that were not returned yet. The first iterator leads unless
 * the flag says otherwise.
 */
class IteratorJoin extends FilterIterator {
	IteratorJoin(Iterator first, Iterator second, boolean firstLeads) {
		super(both(firstLeads ? first : second, firstLeads ? second : first), new Predicate() {
			private final Set<Object> seen = new HashSet<>();

			public boolean accept(Object o) { return seen.add(o); }
		});
	}

	private static Iterator both(Iterator lead, Iterator rest) {
		return new Iterator() {
			public boolean hasNext() { return lead.hasNext() || rest.hasNext(); }

			public Object next() { return lead.hasNext() ? lead.next() : rest.next(); }
		};
	}
}
