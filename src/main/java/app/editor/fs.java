package app.editor;

/**
 * A graph's data maps as the channel edge router sees them: a(key) gets, a(key, map) sets and
 * b_6(key) removes the data map under a key. Graph implements it.
 */
public interface fs {
	Object a(Object key);

	void a(Object key, Object map);

	void b_6(Object key);
}
