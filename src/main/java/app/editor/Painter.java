/*
 * Contract for painting a single edge realizer into a Graphics2D.
 */
package app.editor;

import java.awt.Graphics2D;

public interface Painter {
    public void paint(EdgeLabelLayoutHolder realizer, Graphics2D g);
}
