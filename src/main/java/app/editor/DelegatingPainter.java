package app.editor;

import java.awt.Graphics2D;

/**
 * <code>PaintDelegate</code> implementation that delegates all calls
 * to the enclosing <code>ItemPainter</code>.
 */
final class DelegatingPainter implements PaintDelegate
{
    /**
     * Painter that receives every call; set once at construction.
     */
    private final ItemPainter this$0;

    public PaintModel getModel()
    {
        return this$0.getModel();
    }

    public void paintNode(final Graphics2D graphics, final NodeRealizer cell)
    {
        this$0.paintNode(graphics, cell);
    }

    public void paintItem(final Graphics2D graphics, final GraphElement item)
    {
        this$0.paintItem(graphics, item);
    }

    private DelegatingPainter(final ItemPainter nodeCellRendererPainter)
    { this$0 = nodeCellRendererPainter; }

    /**
     * Package-visible route to the private constructor; the marker argument is ignored.
     */
    DelegatingPainter(final ItemPainter nodeCellRendererPainter, app.editor.AccessMarker m)
    { this(nodeCellRendererPainter); }
}
