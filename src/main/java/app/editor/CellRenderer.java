package app.editor;

import java.awt.Component;

/**
 * Gives the Swing component that shows a node's value, in the manner of a table cell renderer.
 */
public interface CellRenderer {
	/**
	 * The component that paints the node of the element; value is the node's entry in the
	 * painter's style map, highlighted whether the node is drawn highlighted.
	 */
	Component getNodeCellRendererComponent(GraphView view, GraphElement element, Object value, boolean highlighted);
}
