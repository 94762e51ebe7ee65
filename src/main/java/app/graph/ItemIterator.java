package app.graph;

import java.util.Iterator;

/**
 * Base cursor over a sequence. Implementations supply the primitives; every other name the
 * callers use is a default that delegates to them. {@link #next()} returns the current element
 * and then advances, so both loop styles work: {@code for (c.toFirst(); c.ok(); c.next())} and
 * {@code while (c.hasNext()) x = c.next();}.
 */
public interface ItemIterator extends Iterator {
	boolean hasCurrent();

	Object getValue();

	void moveNext();

	void movePrevious();

	void seekFirst();

	void seekLast();

	int size();

	default boolean ok() { return hasCurrent(); }

	default boolean valid() { return hasCurrent(); }

	default boolean isValid() { return hasCurrent(); }

	default boolean hasNext() { return hasCurrent(); }

	default Object current() { return getValue(); }

	default Object next() {
		Object value = getValue();
		moveNext();
		return value;
	}

	default void advance() { moveNext(); }

	default void prev() { movePrevious(); }

	default void previous() { movePrevious(); }

	default void toFirst() { seekFirst(); }

	default void rewind() { seekFirst(); }

	default void toLast() { seekLast(); }

	/** Back to the cursor's start position. */
	default void reset() { seekFirst(); }
}
