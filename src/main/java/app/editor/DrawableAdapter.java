/*
 * Presents a Drawable as an Overlay: both painting methods and the bounds query forward to the
 * same wrapped drawable.
 */
package app.editor;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class DrawableAdapter implements Overlay {

    private final Drawable drawable;

    DrawableAdapter(Drawable d) {
        this.drawable = d;
    }

    public void paintOverlay(Graphics2D g) {
        this.drawable.paint(g);
    }

    public void paint(Graphics2D g) {
        this.drawable.paint(g);
    }

    public Rectangle getBounds() {
        return this.drawable.getBounds();
    }
}
