package app.editor.layout;

/**
 * An ordered list of layout nodes.
 */
public interface LayoutNodes {
	int nodeCount();

	LayoutNode getNode(int index);
}
