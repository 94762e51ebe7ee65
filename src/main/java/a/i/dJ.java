package a.i;

/**
 * Attribute keys of option items.
 */
public final class dJ {
	/** The smallest value a number item accepts; a smaller value is raised to it. */
	public static final Object A = "OptionItem.minimum";

	private dJ() {
	}
}
