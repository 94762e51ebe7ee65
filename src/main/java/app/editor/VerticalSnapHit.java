package app.editor;

/**
 * A hit of a segment pair on a {@link FixedSpan} line that snaps the y coordinate; it carries the
 * snapped pair.
 */
public class VerticalSnapHit extends HitResult {
	private final SegmentPair pair;

	/** The third argument is reserved (callers pass null). */
	public VerticalSnapHit(SegmentPair pair, double size, Object reserved, boolean horizontal, double coordinate,
			Object ref, NodeSnapLine line) {
		super(size, line, horizontal, coordinate, ref);
		this.pair = pair;
	}

	public SegmentPair getPair() { return pair; }
}
