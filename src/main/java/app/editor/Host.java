package app.editor;

/**
 * Something that shows a graph and refreshes on request: a graph event of type 3 whose source
 * is the host's key.
 */
public interface Host {
	void refresh();

	/** The key that names the host in graph events. */
	static Object key(Host host) { return host; }
}
