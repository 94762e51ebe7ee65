package app.layout;

/**
 * Keys of the data maps that carry layout input.
 */
public interface LayoutKeys {
	/** Edge to the bends a layout should keep. */
	Object BENDS = "LayoutKeys.BENDS";
	/** Edge to its order among the edges at a node. */
	Object ORDER = "LayoutKeys.ORDER";
}
