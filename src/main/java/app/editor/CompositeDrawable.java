package app.editor;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Drawables painted one after the other; the bounds are the union of theirs.
 */
public class CompositeDrawable implements Drawable {
	private final List<Drawable> parts = new ArrayList<>();

	/** Adds the drawable as the last one; null is ignored. */
	public void add(Drawable d) {
		if (d != null) parts.add(d);
	}

	public void paint(Graphics2D g) {
		for (Drawable d : parts) d.paint(g);
	}

	public Rectangle getBounds() {
		Rectangle r = null;
		for (Drawable d : parts) {
			Rectangle b = d.getBounds();
			if (b != null) r = r == null ? new Rectangle(b) : r.union(b);
		}
		return r;
	}
}
