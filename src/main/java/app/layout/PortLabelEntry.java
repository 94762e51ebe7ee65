package app.layout;

/**
 * One port label of a node.
 */
public final class PortLabelEntry {
	private final LabelPlacement label;

	public PortLabelEntry(LabelPlacement label) {
		this.label = label;
	}

	public LabelPlacement label() { return label; }
}
