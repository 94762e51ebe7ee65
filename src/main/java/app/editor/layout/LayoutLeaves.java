package app.editor.layout;

/**
 * An ordered list of layout leaves.
 */
public interface LayoutLeaves {
	int leafCount();

	LayoutLeaf getLeaf(int index);
}
