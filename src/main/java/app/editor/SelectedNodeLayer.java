/*
 * Graph layer that paints the selected edge's cell and paints nothing when no edge is selected.
 */
package app.editor;

import java.awt.Graphics2D;
import java.awt.Rectangle;

final class SelectedNodeLayer extends Graph
		implements Drawable
{

    public void paint(Graphics2D g)
    {
        app.graph.Edge2 other = selectedEdge();

        if (other != null)
        {
            edgeCell(other).paint(g);
        }
    }

    public Rectangle getBounds()
    {
        return computeBounds();
    }
}
