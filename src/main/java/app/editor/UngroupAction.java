/*
 * Dissolves the selected group nodes of a view's graph. executeOn walks the grouping model from
 * its root to gather the selected groups, backs up those groups and their parents, then dissolves
 * each one through removeItem inside one update bracket. Afterwards it can reselect the earlier
 * selection. removeItem unlocks a locked parent while the group is dissolved, and fixupLink
 * expands the cell left behind, or switches a CellBuilder to its second cell.
 */
package app.editor;

import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.Foldable;
import app.layout.Lockable;
import app.layout.Model;
import java.awt.event.ActionEvent;
import java.util.HashSet;

public class UngroupAction extends AbstractNodeAction {

    /**
     * With recursive set, selected groups nested inside a selected group are collected too;
     * otherwise the search stops at a selected group.
     */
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



    /**
     * Does nothing when the event yields no view.
     */
    public void actionPerformed(ActionEvent e) {
        GraphView view = getView(e);
        if (view != null) {
            executeOn(view);
        }
    }


    public void executeOn(GraphView view) {
        Graph graph = view.getGraph();
        Model model = getModel(graph);
        // Without a grouping model the graph is left untouched.
        if (model != null) {


            NodeList groups = new NodeList();


            collectReachable(model, model.getRoot(graph), groups, graph);


            // Copied before any change, so the selection can be restored once the groups are gone.
            NodeList previouslySelected = new NodeList(graph.selectedNodes());


            graph.beginUpdate();
            try {


                // Seeded with the groups, so a parent is added to toRemove only once, and not at
                // all if it is itself collected; e.g. groups A and B under parent P give toRemove
                // [A, B, P].
                HashSet orphaned = new HashSet(groups);


                // the parents of the collected group nodes are backed up as well
                NodeList toRemove = new NodeList(groups);


                for (NodeCursor c = groups.nodes(); c.ok(); c.next()) {
                    Node parent = model.getParent(c.node());
                    if (parent != null && orphaned.add(parent)) {
                        toRemove.add(parent);
                    }
                }


                graph.backupNodes(toRemove.nodes());


                for (NodeCursor c = groups.nodes(); c.ok(); c.next()) {
                    Node node = c.node();
                    // A collected node that is no longer in the graph is skipped.
                    if (graph.contains(node)) {
                        removeItem(node, graph);
                    }
                }
            } finally {
                // Ends the update in finally, so the bracket closes even when dissolving a group
                // throws.
                graph.endUpdate();
            }

            // Only nodes still in the graph are reselected; dissolved groups are left out.
            if (isRestoringSelection()) {
                for (NodeCursor c = previouslySelected.nodes(); c.ok(); c.next()) {
                    Node node = c.node();
                    if (graph.contains(node)) {
                        graph.setSelected(node, true);
                    }
                }
            }


        }
    }



    /**
     * Depth-first over the model's children. With recursive set, a selected group is added after
     * its own subtree, so nested groups come first in the list and are dissolved before the groups
     * that hold them. An unselected group is still searched for selected groups inside it.
     */
    private void collectReachable(Model model, Node parent, NodeList groups, Graph graph) {
        for (NodeCursor c = model.getChildren(parent); c.ok(); c.next()) {
            Node child = c.node();
            if (isSelectable(graph, child)) {
                if (recursive && model.isGroupNode(child)) {
                    collectReachable(model, child, groups, graph);
                }
                groups.add(child);
            } else if (model.isGroupNode(child)) {
                collectReachable(model, child, groups, graph);
            }
        }
    }



    /**
     * Only a group node that is selected is collected.
     */
    protected boolean isSelectable(Graph graph, Node node) {
        Model model = getModel(graph);
        return graph.isSelected(node) && model.isGroupNode(node);
    }



    /**
     * Opens its own update bracket, nested inside the caller's, and refreshes the views once that
     * bracket is closed.
     */
    public void removeItem(Node node, Graph graph) {
        graph.beginUpdate();

        try {
            // a locked parent is unlocked while the node is detached and locked again afterwards
            Node parent = getModel(graph).getParent(node);
            Lockable lockable = null;
            boolean locked = false;
            if (parent != null) {
                lockable = graph.getCell(parent).getLockable();
                if (lockable != null) {
                    locked = lockable.isLocked();
                    if (locked) {
                        lockable.setLocked(false);
                    }
                }
            }


            // The finally block relocks the parent even when dissolving throws.
            try {
                preProcess(node, graph);
                detachItem(graph, node);


                postProcess(node, graph);
            } finally {
                if (locked) {
                    lockable.setLocked(true);
                }
            }
        } finally {
            graph.endUpdate();
        }
        graph.refreshViews();
    }



    /**
     * The group is dissolved in the model first; then the former group's cell is adjusted.
     */
    private void detachItem(Graph graph, Node node) {
        Model model = getModel(graph);
        model.dissolveGroup(node);
        fixupLink(graph.getCell(node));
    }



    /**
     * For a CellBuilder, cell 1 becomes the current cell and moves to the location of cell 0; the
     * old synchronized flag is put back only when cascadeSelection is set. A collapsed Foldable
     * cell is expanded in either case.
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
