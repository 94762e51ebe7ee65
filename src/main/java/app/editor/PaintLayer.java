/*
 * Graph layer that paints the selected edge's cell and the selected node's selection outline. It
 * also owns a BandPainter that the static getPainter exposes.
 */
package app.editor;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class PaintLayer extends Graph
		implements Drawable
{
    public void paint(Graphics2D g)
    {
        edgeCell(selectedEdge()).paint(g);
        nodeCell(selectedNode()).paintSelection(g);
    }

    public Rectangle getBounds()
    {
        return computeBounds();
    }

    /** Paints the layer's rectangles. */
    private final BandPainter painter = new BandPainter();

    static BandPainter getPainter(PaintLayer layer)
    {
        return layer.painter;
    }
}
