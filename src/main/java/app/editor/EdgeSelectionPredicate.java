/*
 * Boolean data lookup that is true only for edges the owning move mode accepts; any other key
 * gives false.
 */
package app.editor;

import app.graph.Edge2;
import app.util.DataAdapter;

class EdgeSelectionPredicate extends DataAdapter {
    private final MoveSelectionMode outer;

    EdgeSelectionPredicate(MoveSelectionMode t) {
        this.outer = t;
    }

    public boolean getBool(Object obj) {
        if (obj instanceof Edge2) {
            Edge2 e = (Edge2) obj;
            return outer.accepts(e);
        } else {
            return false;
        }
    }
}
