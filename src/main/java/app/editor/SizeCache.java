package app.editor;

import app.geom.Dimension2;

/**
 * The size a group cell keeps for its folded state; null until one is known.
 */
public class SizeCache {
	private Dimension2 size;

	public Dimension2 getSize() { return size; }

	public void setSize(Dimension2 size) { this.size = size; }
}
