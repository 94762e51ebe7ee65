package app.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * Realizer that paints its node with a component from a CellRenderer.
 * The value handed to the CellRenderer is looked up for the node in the
 * style map. Without a suitable view or component, a filled and outlined
 * rectangle is painted instead.
 */
public class NodeCellRenderer extends RendererBase
        implements NodeBodyPainter
{
    private app.graph.DataMap styleMap;

    private CellRenderer cellRenderer;


    /**
     * Creates a new instance of NodeCellRenderer.
     * @param cellRenderer the renderer that provides the components for nodes.
     * @param styleMap the map that provides the value for each node.
     */
    public NodeCellRenderer(CellRenderer cellRenderer, app.graph.DataMap styleMap)
    {
        this.cellRenderer = cellRenderer;
        this.styleMap = styleMap;
    }

    /**
     * Returns the renderer that provides the components for nodes.
     */
    public CellRenderer getCellRenderer()
    {
        return cellRenderer;
    }

    /**
     * Returns the map that provides the value for each node.
     */
    public app.graph.DataMap getStyleMap()
    {
        return styleMap;
    }

    /**
     * Paints the cell with the default painting implementation of this class,
     * i.e. a colored rectangle is filled before its border is drawn.
     */
    public void paintNodeBody(GraphElement nr, Graphics2D graphics)
    {
        // The highlight state selects both colors. A null color skips that part, so a node may get
        // only a fill, only a border, or neither.
        final boolean highlighted = isHighlighted(nr, graphics);

        final Color fillColor = getFillColor(nr, highlighted);
        if (fillColor != null)
        {
            graphics.setColor(fillColor);
            // Coordinates are truncated to int, e.g. x 10.7 and width 5.9 give fillRect(10, y, 5,
            // h).
            graphics.fillRect((int) nr.getX(), (int) nr.getY(), (int) nr.getWidth(), (int) nr.getHeight());
        }
        final Color borderColor = getBorderColor(nr, highlighted);
        if (borderColor != null)
        {
            graphics.setColor(borderColor);
            graphics.drawRect((int) nr.getX(), (int) nr.getY(), (int) nr.getWidth(), (int) nr.getHeight());
        }
    }



    /**
     * Returns the Swing component which will be used to render the specified
     * cell.
     *
     * @param graphView the view that is querying the component.
     * @param graphElement the graph element served by this realizer
     * @param hasFocus whether or not the element is highlighted.
     *
     * @return the component used for rendering the given cell, or
     * <code>null</code>.
     */


    protected Component createCellComponent(final GraphView graphView, final GraphElement graphElement, final boolean hasFocus)
    {
        // The value handed to the renderer is looked up by the element's node, not by the element
        // itself.
        return cellRenderer.getNodeCellRendererComponent(graphView, graphElement, styleMap.get(graphElement.getNode()), hasFocus);
    }


    /**
     * Paints the cell with the given graphics context.
     * If a GraphView can be found and the cell renderer returns a
     * <code>JComponent</code>, that component is painted; otherwise
     * {@link #paintNodeBody(GraphElement, Graphics2D)} is used.
     * @param nr the node to paint.
     * @param graphics the graphics objects used for painting.
     * @param hasFocus if <code>true</code>, the node body is painted directly.
     */
    protected void paintCell(final GraphElement nr, final Graphics2D graphics, final boolean hasFocus)
    {
        // With hasFocus true, component lookup is skipped and the body is painted directly.
        if (!hasFocus)
        {
            // Nodes narrower or lower than one pixel, e.g. width 0.5, paint nothing.
            if (nr.getHeight() < 1 || nr.getWidth() < 1)
            {
                return;
            }

            // The render context's canvas is preferred. The graph's current view is used only when
            // there is no context at all, not when the context has no canvas.
            RenderContext context = RenderHints.getContext(graphics);

            CanvasHost canvas = null;
            if (context != null)
            {
                canvas = context.getCanvas();
            }
            else if (nr.getNode() != null && nr.getNode().getGraph() != null)
            {
                canvas = ((Graph)nr.getNode().getGraph()).getCurrentView();
            }
            Container parent = null;
            GraphView view = null;
            // A canvas that is not a GraphView falls through to paintNodeBody.
            if (canvas != null && canvas instanceof GraphView)
            {
                parent = ((GraphView)canvas).getCanvasComponent();
                view = (GraphView)canvas;
            }

            if (view != null)
            {
                //the shared painter component must not be used concurrently
                synchronized (this)
                {
                    //get the renderer component
                    Component paintComponent = createCellComponent(view, nr, isHighlighted(nr, graphics));
                    //check if the component can be drawn
                    if (paintComponent != null
                        && paintComponent instanceof JComponent)
                    {
                        // The offset is read once so the finally block undoes exactly the same
                        // translation.
                        final double x = nr.getX();
                        final double y = nr.getY();
                        // Double buffering is turned off for this paint only and restored in
                        // finally. Client properties record which components to restore.
                        disableDoubleBuffering((JComponent)paintComponent);
                        //add the stamp to the eligible component
                        parent.add(painterComponent);
                        // painterComponent is attached to the view only for the duration of the
                        // paint and is detached again in finally.
                        painterComponent.add(paintComponent);
                        graphics.translate(x, y);

                        try
                        {
                            // Bounds start at 0,0 because the graphics is already translated, e.g.
                            // a node at (40,20) sized 30x10 covers 40..70 by 20..30 on screen.
                            paintComponent
                                .setBounds(0, 0, (int)nr.getWidth(),
                                           (int)nr.getHeight());
                            paintComponent.validate();
                            paintComponent.paint(graphics);
                        }
                        finally
                        {
                            graphics.translate(-x, -y);
                            parent.remove(painterComponent);
                            painterComponent.remove(paintComponent);

                            restoreDoubleBuffering((JComponent)paintComponent);
                        }
                    }
                    //otherwise just paint the node
                    else
                    {
                        paintNodeBody(nr, graphics);
                    }
                }
                return;
            }

            // without a GraphView, paint the node body
            paintNodeBody(nr, graphics);
        }
        else
        {
            paintNodeBody(nr, graphics);
        }
    }


    /**
     * Checks if the given component and its children
     * enable double buffering and sets a client
     * property at each component to be able to reset
     * these values within {@link #restoreDoubleBuffering(javax.swing.JComponent)}.
     * @param comp the component to disable double buffering for
     */
    private void disableDoubleBuffering(final JComponent comp)
    {
        // Only components that were double-buffered get marked, so restoring never turns buffering
        // on for one that had it off.
        if (comp.isDoubleBuffered())
        {
            comp.putClientProperty(WAS_DOUBLE_BUFFERED, Boolean.TRUE);
            comp.setDoubleBuffered(false);
        }
        int i = comp.getComponentCount() - 1;
        while (i >= 0)
        {
            Component c = comp.getComponent(i);
            if (c instanceof JComponent)
            {
                disableDoubleBuffering((JComponent)c);
            }
            i--;
        }
    }

    /**
     * Restores the setting of {@link #disableDoubleBuffering(javax.swing.JComponent)}.
     * @param comp the component to restore double buffering for
     */
    private void restoreDoubleBuffering(final JComponent comp)
    {
        // Identity check against the Boolean.TRUE that disableDoubleBuffering stored; the marker
        // is cleared after restoring.
        if (comp.getClientProperty(WAS_DOUBLE_BUFFERED) == Boolean.TRUE)
        {
            comp.setDoubleBuffered(true);
            comp.putClientProperty(WAS_DOUBLE_BUFFERED, null);
        }
        int i = comp.getComponentCount() - 1;
        while (i >= 0)
        {
            Component c = comp.getComponent(i);
            if (c instanceof JComponent)
            {
                restoreDoubleBuffering((JComponent)c);
            }
            i--;
        }
    }

    /**
     * One component shared by all paints of this renderer, hence the synchronized block in
     * paintCell.
     */
    private final JComponent painterComponent = new PainterComponent(this);



    //client property key marking components whose
    //double buffering was temporarily disabled
    private static final String WAS_DOUBLE_BUFFERED =
        "NodeCellRendererPainter.WAS_DOUBLE_BUFFERED";

    /**
     * Default cell style.
     */
    public static final app.graph.CellStyle DEFAULT_STYLE;
    static
    {
        DEFAULT_STYLE = new DefaultCellStyle();
    }

    private static final long keySeed = KeySource.derive(-5262401089555570153L, 1989643032650841686L, null).value(103964108002984L);
}
