/*
 * View action whose createView is supplied by an ActionHost, which receives the triggering event
 * unchanged.
 */
package app.editor;

import java.awt.event.ActionEvent;

class ViewActionAdapter extends ViewActionBase
{
    private final ActionHost host;

    ViewActionAdapter(ActionHost host)
    {
        this.host = host;
    }

    protected GraphView createView(ActionEvent e)
    {
        return host.createView(e);
    }
}
