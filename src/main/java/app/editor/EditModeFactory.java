package app.editor;

/**
 * Factory creating HitSelection instances for a graph view
 * from a bit mask of requested hit types.
 */
public class EditModeFactory implements ShapeFactory {
	
	/**
	 * Creates a new factory for given graph view.
	 */
	public EditModeFactory(GraphView view) {
		this.canvas = view;
	}
	
	/**
	 * Bits are checked in the order 4, 8, 0x20, 2, 1, 0x10, 0x40 and only the first set bit
	 * counts, e.g. action 6 (4|2) yields type 0.
	 */
	public HitSelection createShape(final double xPos, final double yPos, final int action, final boolean doActivate) {
		// -1 requests all hit types
		if (action == -1) {
			return new HitSelection(this.canvas, xPos, yPos, doActivate,
				0, 1, 2, 3, 4, 6, 5);
		}
		if ((action & 4) != 0) {
			return new HitSelection(
				this.canvas, xPos, yPos, doActivate, 0);
		}
		if ((action & 8) != 0) {
			return new HitSelection(this.canvas, xPos, yPos, doActivate, 1);
		}
		if ((action & 0x20) != 0) {
			return new HitSelection(this.canvas, xPos, yPos, doActivate, 2);
		}
		if ((action & 2) != 0) {
			return new HitSelection(this.canvas, xPos, yPos, doActivate, 3);
		}
		if ((action & 1) != 0) {
			return new HitSelection(this.canvas, xPos, yPos, doActivate, 4);
		}
		if ((action & 0x10) != 0) {
			return new HitSelection(this.canvas, xPos, yPos, doActivate, 5);
		}
		if ((action & 0x40) != 0) {
			return new HitSelection(this.canvas, xPos, yPos, doActivate, 6);
		}
		// Zero, or a mask with only other bits set, is rejected.
		throw new IllegalArgumentException("unknown types: " + action);
	}
	
	//-- instance attributes
	private GraphView canvas;
}
