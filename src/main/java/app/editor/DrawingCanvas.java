/*
 * Graph that gets a hit-shape layer and a ruler layer on construction. It paints every edge's cell
 * in one pass and every edge's overlay in a separate pass, both walking the edge cursor in order.
 */
package app.editor;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * Graph layer that paints all of its edges and their overlays.
 */
final class DrawingCanvas extends Graph
		implements Overlay
{
    DrawingCanvas()
    {
        addLayer(new HitShape());
        addLayer(new RulerLayer());
    }

    public void paint(Graphics2D g)
    {
        // Cell.abort is copied before the loop, so a flag set while painting does not stop this
        // pass; a flag already set ends it after the first edge.
        final boolean abort = Cell.abort;
        app.graph.EdgeCursor it = edgeCursor();
        
        while (it.hasNext())
        {
            EdgeLabelLayoutHolder ce = edgeCell(it.current());
            
            ce.paint(g);
            it.next();
            if (abort) {
                break;
            }
        }
    }

    public void paintOverlay(Graphics2D g)
    {
        final boolean abort = Cell.abort;
        app.graph.EdgeCursor it = edgeCursor();
        
        while (it.hasNext())
        {
            EdgeLabelLayoutHolder ce = edgeCell(it.current());
            
            ce.paintOverlay(g);
            it.next();
            if (abort) {
                break;
            }
        }
    }

    public Rectangle getBounds()
    {
        return computeBounds();
    }

    app.graph.Node2 pointAt(Point2D p)
    {
        // Looks up the node under the point by passing its x and y to nodeAt.
        return nodeAt(p.getX(), p.getY());
    }
}
