package app.editor;

/**
 * What a paint is for, carried in the graphics' rendering hints ({@link RenderHints#getContext}):
 * the canvas painted into, or null when painting without a view.
 */
public class RenderContext {
	private final CanvasHost canvas;

	public RenderContext(CanvasHost canvas) {
		this.canvas = canvas;
	}

	public CanvasHost getCanvas() { return canvas; }
}
