package app.graph;

/**
 * A {@link DataMap} that can also be written.
 */
public interface DataHolder extends DataMap {
	void set(Object key, Object value);

	void setBool(Object key, boolean value);

	default void put(Object key, boolean value) { setBool(key, value); }
}
