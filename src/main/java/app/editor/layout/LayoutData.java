package app.editor.layout;

/**
 * The structured layout data of a cell. Data that {@link app.editor.ArrangeAction} walks
 * implements {@link LayoutNodes} and {@link LayoutLeaves} as well.
 */
public interface LayoutData {
}
