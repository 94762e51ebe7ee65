package app.layout;

/**
 * A cell that can be folded (shown closed) and expanded again.
 */
public interface Foldable {
	boolean isFolded();

	void setFolded(boolean folded);

	default boolean isExpanded() { return !isFolded(); }

	default void setExpanded(boolean expanded) { setFolded(!expanded); }
}
