package app.editor;

/**
 * A snap line that belongs to a fixed span between two coordinates (a gap between two nodes);
 * snapping to it yields hits that carry the snapped segment pair.
 */
public interface FixedSpan {
	double getSpanStart();

	double getSpanEnd();
}
