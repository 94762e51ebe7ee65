package app.editor;

/**
 * The default cell style: the renderer's own look.
 */
public class DefaultCellStyle implements app.graph.CellStyle {
}
