package app.editor;

/**
 * The bends of one edge in order.
 */
public final class BendList {
	private final EdgeLabelLayoutHolder realizer;

	BendList(EdgeLabelLayoutHolder realizer) {
		this.realizer = realizer;
	}

	public BendPoint getBend(int i) { return realizer.getBend(i); }

	public int size() { return realizer.bendCount(); }
}
