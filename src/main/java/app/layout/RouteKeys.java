package app.layout;

/**
 * Keys of the data maps that carry edge routing options.
 */
public interface RouteKeys {
	/** Label to true when routes may run through it freely. */
	Object ignored = "RouteKeys.ignored";
}
