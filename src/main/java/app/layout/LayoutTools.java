package app.layout;

/**
 * Edge layout helpers.
 */
public final class LayoutTools {
	private LayoutTools() {
	}

	/** Removes all bends. */
	public static void clearPoints(strip.Edge edgeLayout) { edgeLayout.clearPoints(); }
}
