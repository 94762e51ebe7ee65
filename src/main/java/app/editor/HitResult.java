package app.editor;

/**
 * The result of a snap test: {@link #NONE}, or the snap line hit with its weight, the axis
 * (horizontal: the x coordinate snaps), the snapped coordinate and the line's reference.
 */
public class HitResult {
	public static final HitResult NONE = new HitResult(0, null, false, 0, null);

	private final double size;

	private final NodeSnapLine line;

	private final boolean horizontal;

	private final double coordinate;

	private final Object ref;

	protected HitResult(double size, NodeSnapLine line, boolean horizontal, double coordinate, Object ref) {
		this.size = size;
		this.line = line;
		this.horizontal = horizontal;
		this.coordinate = coordinate;
		this.ref = ref;
	}

	public static HitResult of(double size, NodeSnapLine line, boolean horizontal, double coordinate, Object ref) {
		return new HitResult(size, line, horizontal, coordinate, ref);
	}

	public boolean isHit() { return this != NONE; }

	public double getSize() { return size; }

	public NodeSnapLine getLine() { return line; }

	public boolean isHorizontal() { return horizontal; }

	public double getCoordinate() { return coordinate; }

	public Object getRef() { return ref; }
}
