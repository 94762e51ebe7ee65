package app.graph;

/**
 * Read access to values keyed by graph elements.
 */
public interface DataMap {
	Object get(Object key);

	boolean getBool(Object key);

	int getInt(Object key);

	double getDouble(Object key);
}
