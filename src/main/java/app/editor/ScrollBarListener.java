/*
 * Forwards scroll-bar changes from a GraphView to its canvas. The horizontal bar sets the viewport
 * x and the vertical bar sets y, each keeping the other coordinate. Events are dropped while the
 * view reports isUpdating.
 */
package app.editor;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ScrollBarListener implements AdjustmentListener
{
    private final GraphView graphView;
    
    ScrollBarListener(GraphView graphView)
    {
        this.graphView = graphView;
    }

    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        if (graphView.isUpdating())
        {
            return;
        }
        if (e.getAdjustable() == graphView.horizontalBar())
        {
            graphView.canvasOf().scrollTo(e.getValue(),
                graphView.canvasOf().viewport.y);

            // Scrolling has already happened; only the redraw is skipped while the canvas has no
            // positive width.
            if (graphView.canvasOf().getWidth() <= 0)
            {
                return;
            }
            graphView.canvasOf().updateView();
            return;
        }
        if (e.getAdjustable() == graphView.verticalBar())
        {
            graphView.canvasOf().scrollTo(graphView.canvasOf().viewport.x,
                e.getValue());

            if (graphView.canvasOf().getWidth() > 0)
            {
                graphView.canvasOf().updateView();
            }
        }
    }
}
