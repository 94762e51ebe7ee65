/*
 * A map whose keys and values are both weakly held: entries vanish with their key, and get returns
 * null once the value is collected.
 */
package app.editor;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

final class WeakValueMap {
    
    private final WeakHashMap map = new WeakHashMap();
    
    void put(Object key, Object value) {
	map.put(key, new WeakReference(value));
    }
    
    Object get(Object key) {
	final WeakReference ref = (WeakReference)map.get(key);
	return ref == null ? null : ref.get();
    }
    
    void clear() {
	map.clear();
    }
    
}
