package app.editor.layout;

/**
 * A markable leaf of a cell's layout data. A leaf with children (leafCount() > 0) is also a
 * {@link LayoutLeaves} that lists them.
 */
public interface LayoutLeaf {
	boolean isMarked();

	void setMarked(boolean marked);

	int leafCount();
}
