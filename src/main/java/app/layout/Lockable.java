package app.layout;

import app.geom.Insets2;
import java.awt.geom.Rectangle2D;

/**
 * The bounds keeper of a group cell: the box of its content, the insets around it and a lock
 * that keeps the group's size while it is on.
 */
public interface Lockable {
	/** The box of the content, without the insets. */
	Rectangle2D getBounds();

	/** The space between the content and the group's border. */
	Insets2 getInsets();

	boolean isLocked();

	void setLocked(boolean locked);
}
