/*
 * Paints nothing and reports a negative-size, empty bounds rectangle.
 */
package app.editor;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class EmptyPainter implements Drawable {
	EmptyPainter() {}
	
	public void paint(Graphics2D g) {
	}
	
	public Rectangle getBounds() {
		return new Rectangle(0, 0, -1, -1);
	}
}
