/*
 * Walks the host's items through an iterator obtained once at construction, and rejects removal so
 * iteration cannot change the host's items.
 */
package app.editor;

import java.util.Iterator;

class CollectionIterator implements Iterator {

    private final Iterator delegate;

    private final ModelHost outer;

    CollectionIterator(ModelHost host) {
        this.outer = host;
        this.delegate = ModelHost.getItems(this.outer).iterator();
    }

    public boolean hasNext() {
        return this.delegate.hasNext();
    }

    public Object next() {
        return this.delegate.next();
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
