/*
 * A Drawable that can also paint an overlay layer onto a Graphics2D.
 */
package app.editor;

import java.awt.Graphics2D;

interface Overlay extends Drawable {
    public void paintOverlay(Graphics2D g);

} // Overlay
