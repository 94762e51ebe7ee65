/*
 * Wraps another SelectionFilter and widens what it reports, keeping an element when it is selected
 * or touches something relevant. Both iterate methods take nodes and edges from the source, pass
 * them through two FilterIterator chains built with a node filter and an edge filter that receive
 * this walker, join the chains, and hand the result with the requested type to IteratorImpl. A
 * node counts when it is selected, has a flagged child cell or an active handle item, or, with
 * followParent, when its partner in the layout model counts. An edge counts when it is selected,
 * its realizer has a flagged child, or either endpoint counts.
 */
package app.editor;

import java.util.Iterator;

import app.layout.Model;
import app.graph.Edge2;
import app.graph.Node2;
import app.util.FilterIterator;

class SubtreeWalker implements SelectionFilter {

    private SelectionFilter source;

    /**
     * When set, a node that is not relevant itself is judged by its partner in the graph's layout
     * model, and recursively by that partner's partner.
     */
    private boolean followParent;

    public SubtreeWalker(SelectionFilter source, boolean partnerConnectedParts) {
        this.source = source;
        followParent = partnerConnectedParts;
    }

    public Iterator iterateSelected(Graph g, int type) {

        return this.buildIterator(g, type, true);
    }

    public Iterator iterateAll(Graph g, int type) {
        return this.buildIterator(g, type, false);
    }

    /**
     * Each chain gets its own fresh source iterator, so the source is queried twice per call.
     */
    private Iterator buildIterator(Graph g, int type, boolean selectedOnly) {
         FilterIterator nodeChain = new FilterIterator(this.childrenOf(g, selectedOnly), new SubtreeNodeFilter(this, g));
         FilterIterator edgeChain = new FilterIterator(this.childrenOf(g, selectedOnly), new SubtreeEdgeFilter(this, g));
         IteratorJoin joined = new IteratorJoin(edgeChain, nodeChain, selectedOnly);

         return new IteratorImpl(g, joined, type, selectedOnly);
    }

    private Iterator childrenOf(Graph g, boolean selectedOnly) {
        Iterator pred;

        // Nodes and edges (NODES | EDGES) are always requested from the source. The caller's type is passed on to
        // IteratorImpl only.
        if (selectedOnly)
            pred = source.iterateSelected(g, NODES | EDGES);
        else
           pred = source.iterateAll(g, NODES | EDGES);

        return pred;
    }

    private boolean matches(Object obj, Graph g) {
        boolean exists = false;

        if (obj instanceof Node2) {
            if (this.isRelevantNode(g, (Node2) obj))
                exists = true;
        } else if (obj instanceof Edge2) {
            if (this.isRelevantEdge(g, (Edge2) obj))
                exists = true;
        }
        return exists;
    }

    private boolean isRelevantNode(Graph g, Node2 n) {
        // is the node itself selected ?
        boolean flag = g.isNodeSelected(n) || this.hasFlaggedSlot(g, n) || this.hasActiveFlag(g, n);

        // is the partner node relevant ?
        if (!flag && followParent) {

            Model doc = g.getLayout();

            // Without a layout model there are no partners, so only the node's own state decides.
            if (doc != null) {
                Node2 pn = doc.partnerOf(n);
                // Example: n is not selected but its partner p is; the recursive call returns true
                // and n counts as well.
                if (pn != null)
                    flag = this.isRelevantNode(g, pn);
            }
        }
        return flag;
    }

    /**
     * Checks stop at the first hit, in order: selection, flagged realizer children, source node,
     * target node.
     */
    private boolean isRelevantEdge(Graph g, Edge2 e) {
        boolean flag = g.isEdgeSelected(e);

        // is any child of the edge's realizer flagged ?
        if (!flag && this.hasFlaggedChild(g, e)) {
            flag = true;
        }

        // is at least one of the endpoints relevant ?
        if (!flag) {
            Node2 src = e.getSource();
            flag = this.isRelevantNode(g, src);
            if (!flag) {
                flag = this.isRelevantNode(g, e.getTarget());
            }
        }
        return flag;
    }

    /**
     * Scans the node's cell items, stopping at the first active one; a cell with no items gives
     * false, and every item must be a HandleItem or the cast fails.
     */
    private boolean hasActiveFlag(Graph g, Node2 n) {
        Iterator it;
        boolean flag = false;
        Cell root = g.getCell(n);

        if (root.size() > 0)
            for (it = root.iterator(); !flag && it.hasNext(); ) {
                HandleItem item = (HandleItem) it.next();
                flag = item.isActive();
            }
        return flag;
    }

    /**
     * Only direct child cells of the node's cell are examined, stopping at the first flagged one.
     */
    private boolean hasFlaggedSlot(Graph g, Node2 n) {
        boolean flag = false;
        Cell root = g.getCell(n);

        for (int i = 0; !flag && i < root.childCount(); i++) {
            Cell child = root.childAt(i);
            flag = child.isFlagged();
        }
        return flag;
    }

    /**
     * Same scan over the direct children of the edge's realizer.
     */
    private boolean hasFlaggedChild(Graph g, Edge2 e) {
        boolean flag = false;
        EdgeLabelLayoutHolder realizer = g.getRealizer(e);
        for (int i = 0; !flag && i < realizer.childCount(); i++) {
            flag = realizer.childAt(i).isFlagged();
        }
        return flag;
    }

    /**
     * Static entry to the private matches, letting code outside this class apply the walker's
     * test; objects that are neither nodes nor edges never match.
     */
    static boolean test(SubtreeWalker filter, Object x, Graph g) {
        return filter.matches(x, g);
    }

} // SubtreeWalker
