package app.editor.layout;

/**
 * A cell that carries structured layout data.
 */
public interface LayoutCell {
	LayoutData getLayoutData();
}
