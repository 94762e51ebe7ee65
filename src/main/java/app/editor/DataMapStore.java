package app.editor;

import app.graph.DataMap;

/**
 * A graph's data maps as the channel edge router sees them: gets, sets and removes the data map
 * under a key. Graph implements it through its layout graph.
 */
public interface DataMapStore {
	DataMap getDataMap(Object key);

	void setDataMap(Object key, DataMap map);

	void removeDataMap(Object key);
}
