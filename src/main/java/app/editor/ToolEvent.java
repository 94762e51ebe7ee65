package app.editor;

import java.util.EventObject;

/**
 * A mouse event handed to edit handlers, in world coordinates.
 */
public class ToolEvent extends EventObject {
	private final int id;

	private final int button;

	private final double x;

	private final double y;

	public ToolEvent(Object source, int id, int button, double x, double y) {
		super(source);
		this.id = id;
		this.button = button;
		this.x = x;
		this.y = y;
	}

	/** The event type, a java.awt.event.MouseEvent id. */
	public int getId() { return id; }

	public int getButton() { return button; }

	public double getX() { return x; }

	public double getY() { return y; }
}
