package app.layout.router.index;

/**
 * A routing layer that partition cells belong to; the edge router works on one layer, so cells
 * carry none.
 */
public final class Layer {
	public Layer() {
	}
}
