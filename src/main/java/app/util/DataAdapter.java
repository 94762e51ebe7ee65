package app.util;

import app.graph.DataMap;

/**
 * Base of data maps that answer some of the getters; the others are not supported.
 */
public abstract class DataAdapter implements DataMap {
	public DataAdapter() {
	}

	public Object get(Object key) { throw new UnsupportedOperationException(); }

	public boolean getBool(Object key) { return Boolean.TRUE.equals(get(key)); }

	public int getInt(Object key) { throw new UnsupportedOperationException(); }

	public double getDouble(Object key) { throw new UnsupportedOperationException(); }
}
