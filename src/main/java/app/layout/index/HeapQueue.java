/*
 * Keeps HeapEntry objects ordered by a Comparator applied to their keys, with the smallest at slot
 * 1. Each entry stores its current array slot in position, and siftUp and siftDown update it on
 * every move. That lets remove, update, decreaseKey and increaseKey start from an entry's own slot
 * without searching.
 */
package app.layout.index;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

// Binary min-heap stored from index 1; slot 0 serves as a sentinel while sifting up.
class HeapQueue {
	private HeapEntry[] heap;
	private int size;
	private int capacity;
	private Comparator comparator;

	public HeapQueue(int capacity, Comparator comp) {
		// There are two extra slots: index 0 for the sift-up sentinel, and index capacity+1, which
		// siftDown writes when the heap is full.
		heap = new HeapEntry[capacity + 2];
		size = 0;
		this.capacity = capacity;
		this.comparator = comp;
	}

	public List values() {
		boolean enabled = RouterSettings.flag;
		List values = new ArrayList();
		int i = 1;

		while (i <= size) {
			if (enabled) {
				return values;
			}

			values.add(heap[i].value);

			++i;

			if (enabled) {
				break;
			}
		}

		return values;
	}

	public HeapEntry insert(Object key, Object value) {
		if (size == capacity) {
			// A full array grows by 1024 slots, so a heap created with capacity 10 holds 1034
			// entries before it grows again.
			capacity += 1024;
			HeapEntry[] temp = new HeapEntry[capacity + 2];
			System.arraycopy(heap, 0, temp, 0, heap.length);
			heap = temp;
		}

		++size;
		// The new entry starts in the free slot after the last one and moves up past any parents
		// with larger keys.
		HeapEntry item = new HeapEntry(key, value, size);
		siftUp(size, item);
		return item;
	}

	public void clear() {
		boolean enabled = RouterSettings.flag;
		for (int i = heap.length - 1; i >= 0; --i) {
			heap[i] = null;

			if (enabled) {
				return;
			}
		}

		size = 0;
	}

	void siftUp(int hole, HeapEntry item) {
		boolean enabled = RouterSettings.flag;
		heap[0] = item;
		// The parent of slot k is k/2, so from slot 5 the path is 2, then 1, then 0, where the
		// sentinel holding item itself ends the loop for a consistent comparator.
		int p = hole / 2;
		HeapEntry f = heap[p];

		while (comparator.compare(f.key, item.key) > 0) {
			heap[hole] = f;
			f.position = hole;
			hole = p;

			p >>= 1;

			f = heap[p];

			if (enabled) {
				return;
			}

			if (enabled) {
				break;
			}
		}
		heap[hole] = item;
		item.position = hole;
	}

	void siftDown(int hole, HeapEntry item) {
		boolean enabled = RouterSettings.flag;
		int ch = hole << 1;
		heap[size + 1] = heap[size];

		while (ch <= size) {
			HeapEntry f = heap[ch];

			if (enabled) {
				return;
			}

			if (ch < size) {
				HeapEntry g = heap[ch + 1];

				if (comparator.compare(g.key, f.key) < 0) {
					f = g;
					++ch;
				}
			}
			if (comparator.compare(item.key, f.key) <= 0) {
				break;
			}
			heap[hole] = f;
			f.position = hole;
			hole = ch;
			ch <<= 1;
			if (enabled) {
				break;
			}
		}
		heap[hole] = item;
		item.position = hole;
	}

	public void remove(HeapEntry obj) {
		HeapEntry f = heap[size];
		heap[size] = (HeapEntry) null;
		size--;

		if (obj != f) {
			// The last entry fills the removed entry's slot; if its key is larger than the removed
			// key it moves down, otherwise it moves up.
			if (comparator.compare(f.key, obj.key) > 0) {
				siftDown(obj.position, f);

				if (!RouterSettings.flag) {
					return;
				}
			}
			siftUp(obj.position, f);
		}
	}

	public void decreaseKey(HeapEntry obj, Object a) {
		obj.key = a;
		siftUp(obj.position, obj);
	}

	public void update(HeapEntry obj, Object a) {
		if (comparator.compare(a, obj.key) < 0) {
			decreaseKey(obj, a);
			if (!RouterSettings.flag) {
				return;
			}
		}
		increaseKey(obj, a);

	}

	public void increaseKey(HeapEntry obj, Object a) {
		obj.key = a;
		siftDown(obj.position, obj);
	}

	public HeapEntry peek() {
		return heap[1];
	}

	public boolean isEmpty() {
		return size == 0;
	}

	public int size() {
		return size;
	}
}
