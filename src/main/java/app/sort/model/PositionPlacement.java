package app.sort.model;

/**
 * A label placement given as a position, e.g. an app.geom.Point.
 */
public class PositionPlacement extends LabelPlacement {
	private final Object position;

	public PositionPlacement(Object position) {
		this.position = position;
	}

	public Object getPosition() { return position; }
}
