package app.editor;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * Shared strokes.
 */
final class Strokes {
	/** One unit wide, round ends and joins. */
	static final Stroke DEFAULT = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

	private Strokes() {
	}
}
