package app.util;

import app.graph.DataHolder;
import java.util.HashMap;

/**
 * Creates data holders.
 */
public final class Maps {
	private Maps() {
	}

	/** A data holder backed by a hash map; missing values read as null, false and 0. */
	public static DataHolder createMap() {
		return new DataHolder() {
			private final HashMap<Object, Object> map = new HashMap<>();

			public Object get(Object key) { return map.get(key); }

			public boolean getBool(Object key) { return Boolean.TRUE.equals(map.get(key)); }

			public int getInt(Object key) {
				Object v = map.get(key);
				return v instanceof Number ? ((Number) v).intValue() : 0;
			}

			public double getDouble(Object key) {
				Object v = map.get(key);
				return v instanceof Number ? ((Number) v).doubleValue() : 0;
			}

			public void set(Object key, Object value) { map.put(key, value); }

			public void setBool(Object key, boolean value) { map.put(key, value); }
		};
	}
}
