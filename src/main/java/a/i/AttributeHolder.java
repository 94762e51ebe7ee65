package a.i;

/**
 * An option item as the channel router's option page sees it: it takes attributes.
 */
public interface AttributeHolder {
	/** Sets an attribute of the item, e.g. {@link OptionAttributes#MINIMUM}. */
	void setAttribute(Object key, Object value);
}
