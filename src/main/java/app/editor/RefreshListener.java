/*
 * Refreshes its host when a graph event of type 3 arrives whose source equals the host's key. All
 * other events are ignored.
 */
package app.editor;

import app.graph.GraphEvent;
import app.graph.GraphListener;

class RefreshListener
        implements GraphListener
{
    private final Host host;
    
    RefreshListener(Host host)
    {
        this.host = host;
    }
    
    public void onGraphEvent(GraphEvent event)
    {
        switch(event.getType())
        {
            case 3:
            {
                if(event.getSource().equals(Host.key(host)))
                {
                    host.refresh();
                }
                break;
            }
        }
    }
    
}
