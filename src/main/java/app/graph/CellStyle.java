package app.graph;

/**
 * The style a cell renderer gets for a node's value (type of NodeCellRenderer.DEFAULT_STYLE).
 */
public interface CellStyle {
}
