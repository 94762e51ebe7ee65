package a.i;

/**
 * Attribute keys of option items.
 */
public final class OptionAttributes {
	/** The smallest value a number item accepts; a smaller value is raised to it. */
	public static final Object MINIMUM = "OptionItem.minimum";

	private OptionAttributes() {
	}
}
