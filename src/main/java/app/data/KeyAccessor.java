package app.data;

/**
 * Gives the key a layout run files a node or edge under.
 */
public interface KeyAccessor {
	Object keyOf(Object item);
}
