package app.sort.model;

import java.awt.Color;

/**
 * Colours of selected and unselected nodes.
 */
public final class NodeColor {
	public static final Color SELECTED = Color.ORANGE;

	public static final Color UNSELECTED = Color.LIGHT_GRAY;

	private NodeColor() {
	}
}
