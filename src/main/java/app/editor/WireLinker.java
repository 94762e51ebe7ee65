package app.editor;

import strip.LabelModelParameter;
import strip.NodeBox;

/**
 * The label model that binds a node label to a port of its node; the label's model parameter is
 * the port itself.
 */
public class WireLinker implements LabelModelParameter {
	/** A new label goes to the node's first port; null when the node has none. */
	public Object createParameter(LabelBox box, NodeBox node) {
		return node instanceof Cell && ((Cell) node).portCount() > 0 ? ((Cell) node).port(0) : null;
	}

	/** The port of the cell that the key stands for, or null. */
	public static HandleItem find(Cell cell, Object key) {
		for (int i = 0; i < cell.portCount(); i++) if (cell.port(i) == key) return cell.port(i);
		return null;
	}
}
