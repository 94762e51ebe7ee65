/*
 * Tool that ends its controller's drag on every mouse release, passing true to endDrag; mouse
 * entry does nothing.
 */
package app.editor;

import java.awt.event.MouseEvent;

class DragReleaseListener extends AbstractTool
{
  private final DragController panel;

  DragReleaseListener(DragController panel, GraphView context)
  {
    super(context);
    this.panel = panel;
  }

  public void mouseReleased(MouseEvent ev)
  {
    panel.endDrag(true);
  }

  public void mouseEntered(MouseEvent ev)
  {
  }
}
