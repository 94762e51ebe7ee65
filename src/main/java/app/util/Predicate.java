package app.util;

/**
 * A test on an object. Implementations override accept or accepts.
 */
public interface Predicate {
	default boolean accept(Object o) { return accepts(o); }

	default boolean accepts(Object o) { return accept(o); }

	default boolean test(Object o) { return accept(o); }
}
