/*
 * Event handler that forwards each CopyResult event to the static dispatch of its ModelHost.
 */
package app.editor;

class RouterAdapter implements Handler {
    private final ModelHost host;

    RouterAdapter(ModelHost host) {
        this.host = host;
    }

    public void handleEvent(CopyResult e) {

       ModelHost.dispatch(host, e);

    }

} // RouterAdapter
