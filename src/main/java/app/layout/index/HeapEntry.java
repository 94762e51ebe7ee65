package app.layout.index;

/**
 * An entry of HeapQueue: its key, its value and its slot in the heap.
 */
final class HeapEntry {
	Object key;
	Object value;
	int position;

	HeapEntry(Object key, Object value, int position) {
		this.key = key;
		this.value = value;
		this.position = position;
	}
}
