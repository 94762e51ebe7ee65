/*
 * Walks every bend of every edge of a graph as one sequence, edge after edge in the order of the
 * graph's edge cursor. The edge cursor `path` picks the edge and `inner` walks that edge's bends.
 * Edges without bends are skipped. `current` mirrors the bend `inner` sits on and is null once the
 * walk runs off either end. A seek must first find a bend before the cursor can be moved.
 */
package app.editor;

import app.graph.EdgeCursor;

class AllBendsCursor implements BendCursor {
    Graph document;
    /**
     * Cursor over the bends of the edge `path` points at. It is replaced each time the walk
     * reaches another edge with bends, and stays null until a seek finds one.
     */
    BendCursor inner;

    /**
     * Null means the cursor stands on no bend, so `hasCurrent` reports false.
     */
    BendPoint current;

    EdgeCursor path;

    AllBendsCursor(Graph document) {
        super();

        this.document = document;

        // Positions the cursor on the first bend right away, so a new cursor can be read without a
        // seek.
        path = document.edgeCursor();

        this.seekFirst();
    }

    public Object getValue() {
        return current;
    }

    public BendPoint getCurrent() {
        return current;
    }

    public void seekFirst() {
        boolean debug=Cell.debug;

        // Scans edges from the first until one has bends. For example, with edge A without bends
        // and then edge B with two, A is skipped and `current` becomes B's first bend.
        for (path.seekFirst(); path.hasCurrent(); ) {
            EdgeLabelLayoutHolder e = document.getRealizer(path.current());

            try {
                if (e.bendCount() > 0) {
                    inner = e.getCursor();
                    current = inner.getCurrent();
                    return;
                }
            } catch (UnsupportedOperationException ex) {
                throw ex;
            }

            current = null;
            path.moveNext();

            if (debug)
                return;
        }
    }

    public void seekLast() {
        boolean debug=Cell.debug;

        for (path.seekLast(); path.hasCurrent(); ) {
            EdgeLabelLayoutHolder e = document.getRealizer(path.current());

            try {
                if (e.bendCount() > 0) {
                    inner = e.getCursor();
                    // A fresh bend cursor starts at its first bend, so it is moved to the last
                    // bend of this edge.
                    inner.seekLast();

                    current = inner.getCurrent();
                    return;
                }
            } catch (UnsupportedOperationException ex) {
                throw ex;
            }

            current = null;
            path.movePrevious();

            if (debug)
                return;
        }
    }

    public void movePrevious() {
        boolean debug=Cell.debug;

        try {
            // Steps within the current edge first; other edges are visited only once its bends are
            // used up.
            inner.movePrevious();

            if (inner.hasCurrent()) {
                try {
                    current = inner.getCurrent();
                    if (!debug)
                        return;
                }
                catch (UnsupportedOperationException ex) {
                    throw ex;
                }
            }

            try {
                // Moves `path` back before reading, since the edge it points at has no earlier
                // bends left.
                for (path.movePrevious(); path.hasCurrent(); ) {

                    EdgeLabelLayoutHolder e = document.getRealizer(path.current());

                    if (debug)
                        return;

                        try {
                            if (e.bendCount() > 0) {
                                inner = e.getCursor();
                                inner.seekLast();

                                current = inner.getCurrent();
                                return;
                            }
                        } catch (UnsupportedOperationException ex) {
                            throw ex;
                        }

                    path.movePrevious();

                    if (debug)
                        break;
                }

            } catch (UnsupportedOperationException ex) {
                throw ex;
            }

            // No earlier edge has bends, so the cursor is now off the front.
            current = null;

        } catch (UnsupportedOperationException ex) {
            throw ex;
        }
    }

    public void moveNext() {
        boolean debug=Cell.debug;

        try {
            inner.moveNext();

            if (inner.hasCurrent()) {
                try {
                    current = inner.getCurrent();
                    if (!debug)
                        return;
                }
                catch (UnsupportedOperationException ex) {
                    throw ex;
                }
            }

            try {
                for (path.moveNext(); path.hasCurrent(); ) {

                    EdgeLabelLayoutHolder e = document.getRealizer(path.current());

                    if (debug)
                        return;

                    try {
                        if (e.bendCount() > 0) {
                            // A fresh bend cursor already sits on its first bend, which is the
                            // next bend in forward order.
                            inner = e.getCursor();

                            current = inner.getCurrent();
                            return;
                        }
                    } catch (UnsupportedOperationException ex) {
                        throw ex;
                    }

                    path.moveNext();

                    if (debug)
                        break;
                }

            } catch (UnsupportedOperationException ex) {
                throw ex;
            }

            current = null;

        } catch (UnsupportedOperationException ex) {
            throw ex;
        }
    }

    public boolean hasCurrent() {
        try {
            return current != null;
        }
        catch (UnsupportedOperationException ex) {
            throw ex;
        }
    }

    /**
     * The total number of bends is not counted, so callers have to walk the sequence instead.
     */
    public int size() {
        throw new UnsupportedOperationException();
    }

}
// AllBendsCursor
