package app.editor;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Rendering hints of graph painting: {@link #SCALE}, the detail threshold (a Double) below which
 * painting gets coarser, and the {@link RenderContext} under {@link HintsKey#KEY}.
 */
public final class RenderHints {
	public static final RenderingHints.Key SCALE = new DetailThresholdKey();

	private RenderHints() {
	}

	/** The render context of the graphics, or null. */
	public static RenderContext getContext(Graphics2D g) {
		Object v = g.getRenderingHint(HintsKey.KEY);
		return v instanceof RenderContext ? (RenderContext) v : null;
	}
}
