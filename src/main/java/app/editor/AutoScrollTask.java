package app.editor;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 * The timer action of an {@link AutoScroller}: each tick asks the autoscroll target to scroll
 * toward the pointer, pushed on by the offsets it lies inside the target's insets.
 */
class AutoScrollTask implements ActionListener {
	private final AutoScroller owner;

	/** The offsets of the pointer into the insets (negative: left/top), and the drag event. */
	int dx, dy;

	MouseEvent event;

	AutoScrollTask(AutoScroller owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (event == null || (dx == 0 && dy == 0) || owner.context == null) return;
		owner.autoscrollTarget().autoscroll(new Point(event.getX() + dx, event.getY() + dy));
	}
}
