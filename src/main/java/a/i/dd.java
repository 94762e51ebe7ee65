package a.i;

/**
 * An option item as the channel router's option page sees it: it takes attributes.
 */
public interface dd {
	/** Sets an attribute of the item, e.g. {@link dJ#A}. */
	void a(Object key, Object value);
}
