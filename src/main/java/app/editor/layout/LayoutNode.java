package app.editor.layout;

/**
 * A markable node of a cell's layout data. A node with children (nodeCount() > 0) is also a
 * {@link LayoutNodes} that lists them.
 */
public interface LayoutNode {
	boolean isMarked();

	void setMarked(boolean marked);

	int nodeCount();
}
