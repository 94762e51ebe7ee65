package app.data;

/**
 * Gives the value of a node or edge a layout run starts from.
 */
public interface ValueAccessor {
	Object valueOf(Object item);
}
