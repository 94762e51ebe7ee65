/*
 * Forwards each PaintDelegate call unchanged to the wrapped ItemPainter. It keeps no state besides
 * that reference.
 */
package app.editor;

import java.awt.Graphics2D;

/**
 * <code>PaintDelegate</code> implementation that delegates all calls
 * to the enclosing <code>ItemPainter</code>.
 */
final class DelegatingPainter implements PaintDelegate
{
    private final ItemPainter painter;

    public PaintModel getModel()
    {
        return painter.getModel();
    }

    public void paintNode(final Graphics2D graphics, final AbstractEdgeRealizer cell)
    {
        painter.paintNode(graphics, cell);
    }

    public void paintItem(final Graphics2D graphics, final GraphElement item)
    {
        painter.paintItem(graphics, item);
    }

    private DelegatingPainter(final ItemPainter nodeCellRendererPainter)
    { painter = nodeCellRendererPainter; }

    /**
     * The AccessMarker argument is not used in the body. It only selects this package-visible
     * constructor, which passes the painter on to the private one.
     */
    DelegatingPainter(final ItemPainter nodeCellRendererPainter, app.editor.AccessMarker m)
    { this(nodeCellRendererPainter); }
}
