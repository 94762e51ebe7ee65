package app.graph;

/**
 * Read access to values keyed by graph elements.
 */
public interface DataMap {
	Object get(Object key);

	boolean getBool(Object key);

	int getInt(Object key);

	double getDouble(Object key);

	/** Writes a value; a read-only map refuses. */
	default void set(Object key, Object value) { throw new UnsupportedOperationException("read-only data map"); }
}
