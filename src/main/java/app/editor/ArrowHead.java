/*
 * Draws an open arrowhead as two quadratic curves from the origin back to (-10,-6) and (-10,6),
 * using the default stroke.
 */
package app.editor;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

class ArrowHead implements Drawable
{
    GeneralPath upper = new GeneralPath(GeneralPath.WIND_NON_ZERO, 3);
    GeneralPath lower = new GeneralPath(GeneralPath.WIND_NON_ZERO, 3);

    ArrowHead()
    {
        upper.moveTo(0f, 0f);
        upper.quadTo(-6f, 0f, -10f, -6f);
        lower.moveTo(0f, 0f);
        lower.quadTo(-6f, 0f, -10f, 6f);
    }

    public Rectangle getBounds()
    {
        return null;
    }

    public void paint(Graphics2D g)
    {
        // Saves the caller's stroke so the Graphics2D is handed back with the stroke it came with.
        Stroke arrowSaveStroke = g.getStroke();
        g.setStroke(Strokes.DEFAULT);
        g.draw(upper);
        g.draw(lower);
        g.setStroke(arrowSaveStroke);
    }
}
