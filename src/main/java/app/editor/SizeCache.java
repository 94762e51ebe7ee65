package app.editor;

import app.geom.Size;

/**
 * The size a group cell keeps for its folded state; null until one is known.
 */
public class SizeCache {
	private Size size;

	public Size getSize() { return size; }

	public void setSize(Size size) { this.size = size; }
}
