package app.sort.model;

import java.awt.Color;

/**
 * Colours of selected and unselected edges.
 */
public final class EdgeColor {
	public static final Color SELECTED = Color.RED;

	public static final Color UNSELECTED = Color.BLACK;

	private EdgeColor() {
	}
}
