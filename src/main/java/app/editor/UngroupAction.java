package app.editor;

import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.Foldable;
import app.layout.Lockable;
import app.layout.Model;
import java.awt.event.ActionEvent;
import java.util.HashSet;

/**
 * Dissolves the selected group nodes in the model. Their children stay in the graph, and the
 * parents of the dissolved groups are backed up along with the groups.
 */
public class UngroupAction extends AbstractNodeAction {

    private boolean recursive = false;
    private boolean cascadeSelection;

    public boolean getRecursive() {
        return recursive;
    }

    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    public UngroupAction() {
        this(null);
    }

    public UngroupAction(GraphView graphComponent) {
        super(ActionHost.UNGROUP.toString(), graphComponent);
    }



    public void actionPerformed(ActionEvent e) {
        GraphView view = getView(e);
        if (view != null) {
            executeOn(view);
        }
    }


    public void executeOn(GraphView view) {
        Graph jg = view.getGraph();
        Model l = getModel(jg);
        if (l != null) {


            NodeList G = new NodeList();


            // Walks the whole tree from the root. Unselected groups are searched too, so a
            // selected group nested inside one is still found.
            collectReachable(l, l.getRoot(jg), G, jg);


            // The selection is copied first because dissolving groups can change the graph's
            // selection.
            NodeList N = new NodeList(jg.selectedNodes());


            jg.beginUpdate();
            try {


                // Seeded with the collected groups so that a parent which is itself collected is
                // not appended to toRemove a second time.
                HashSet orphaned = new HashSet(G);


                // the parents of the collected group nodes are backed up as well
                NodeList toRemove = new NodeList(G);


                for (NodeCursor c = G.nodes(); c.ok(); c.next()) {
                    Node dNode = l.getParent(c.node());
                    if (dNode != null && orphaned.add(dNode)) {
                        toRemove.add(dNode);
                    }
                }


                jg.backupNodes(toRemove.nodes());


                for (NodeCursor c = G.nodes(); c.ok(); c.next()) {
                    Node gn = c.node();
                    // An earlier removal in this loop can take a later group out of the graph, so
                    // those groups are skipped.
                    if (jg.contains(gn)) {
                        removeItem(gn, jg);
                    }
                }
            } finally {
                jg.endUpdate();
            }

            if (isRestoringSelection()) {
                for (NodeCursor c = N.nodes(); c.ok(); c.next()) {
                    Node xv = c.node();
                    // Only nodes that survived the removal are reselected.
                    if (jg.contains(xv)) {
                        jg.setSelected(xv, true);
                    }
                }
            }


        }
    }



    private void collectReachable(Model l, Node u, NodeList L, Graph jg) {
        for (NodeCursor c = l.getChildren(u); c.ok(); c.next()) {
            Node child = c.node();
            if (isSelectable(jg, child)) {
                // With recursive set, nested selected groups are added before their parent, so
                // inner groups are dissolved first.
                if (recursive && l.isGroupNode(child)) {
                    collectReachable(l, child, L, jg);
                }
                L.add(child);
            } else if (l.isGroupNode(child)) {
                collectReachable(l, child, L, jg);
            }
        }
    }



    protected boolean isSelectable(Graph jg, Node gn) {
        Model l = getModel(jg);
        // Only selected group nodes qualify; plain selected nodes are never dissolved.
        return jg.isSelected(gn) && l.isGroupNode(gn);
    }



    public void removeItem(Node dNode, Graph jg) {
        // The update is nested so that removeItem can also be called on its own, outside
        // executeOn.
        jg.beginUpdate();

        try {
            // a locked parent is unlocked while the node is detached and locked again afterwards
            Node lp = getModel(jg).getParent(dNode);
            Lockable wr = null;
            boolean lck = false;
            if (lp != null) {
                wr = jg.getCell(lp).getLockable();
                if (wr != null) {
                    lck = wr.isLocked();
                    if (lck) {
                        wr.setLocked(false);
                    }
                }
            }


            // The inner finally relocks the parent even if dissolving throws.
            try {
                preProcess(dNode, jg);
                detachItem(jg, dNode);


                postProcess(dNode, jg);
            } finally {
                if (lck) {
                    wr.setLocked(true);
                }
            }
        } finally {
            jg.endUpdate();
        }
        // Views are refreshed only after the update has closed.
        jg.refreshViews();
    }



    private void detachItem(Graph jg, Node u) {
        Model model = getModel(jg);
        model.dissolveGroup(u);
        fixupLink(jg.getCell(u));
    }



    /**
     * A CellBuilder is replaced by its cell at index 1, placed where the cell at index 0 was.
     * Foldable results are left expanded. The synchronized flag is put back only when
     * cascadeSelection is on.
     */
    protected void fixupLink(Cell cell) {
        if (cell instanceof CellBuilder) {
            CellBuilder label = (CellBuilder) cell;
            boolean old = label.isSynchronized();
            Cell cell1 = label.getCell(1);
            label.setCell(cell1);
            if (getCascadeSelection()) {
                label.setSynchronized(old);
            }
            cell1.setLocation(label.getCell(0).getX(), label.getCell(0).getY());
            if (cell1 instanceof Foldable && !((Foldable) cell1).isExpanded()) {
                ((Foldable) cell1).setExpanded(true);
            }
        } else if (cell instanceof Foldable && !((Foldable) cell).isExpanded()) {
            ((Foldable) cell).setExpanded(true);
        }
    }

    public boolean getCascadeSelection() {
        return cascadeSelection;
    }

    public void setCascadeSelection(boolean cascadeSelection) {
        this.cascadeSelection = cascadeSelection;
    }
}
