package app.editor;

import app.graph.DataMap;

/**
 * Data map that reads a first map and falls back to a second one where the first has no value.
 */
class CompositeDataMap implements DataMap {
	private final DataMap first;

	private final DataMap second;

	CompositeDataMap(DataMap first, DataMap second) {
		this.first = first;
		this.second = second;
	}

	public Object get(Object key) {
		Object v = first.get(key);
		return v != null ? v : second.get(key);
	}

	public boolean getBool(Object key) { return first.getBool(key) || second.getBool(key); }

	public int getInt(Object key) { return first.getInt(key); }

	public double getDouble(Object key) { return first.getDouble(key); }
}
