/*
 * Detaches a host from a graph model: the host stops observing the model, and a Graph bound to
 * that same host drops its visitor.
 */
package app.editor;

import app.graph.BaseGraph;

class DetachListener implements Disposer {
    private final Host host;

    DetachListener(Host host) {
        this.host = host;
    }

    public void detach(BaseGraph model) {
        model.removeObserver(host);
        if (model instanceof Graph)
        {
            Graph store = (Graph) model;
            if (store.getHost() == host)
                store.setVisitor(null);
        }
    }

}
