/*
 * Handles Swing drag-and-drop for a JTree of graph nodes. The selected tree paths are exported for
 * MOVE. On import, the Node2 items among them are handed to the Model, under a group or graph
 * chosen from the tree's current selection. After any import with the right flavor, the root's
 * layout and the layout of every listed node's graph are refreshed.
 */
package app.layout;

import app.editor.Graph;
import app.graph.BaseGraph;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

/**
 * drop handler for tree paths
 */
public class TreeTransferHandler extends TransferHandler {
    private Model layout;

    public TreeTransferHandler(Model layout) {
        this.layout = layout;
    }
    protected Transferable createTransferable(JComponent c) {
        JTree t = (JTree)c;
        TreePath[] p = t.getSelectionPaths();
        Transferable h = new PathTransferable(p);
        return h;
    }
    public int getSourceActions(JComponent c) { return MOVE; }
    public boolean importData(JComponent comp, Transferable t) {
        if (canImport(comp, t.getTransferDataFlavors())) {
            try {
                // The drop target is the tree's current selection, not the drop location. With no
                // selection nothing moves, but the refresh still runs and true is returned.
                TreePath[] dropped = (TreePath[]) t.getTransferData(PathTransferable.FLAVOR);
                JTree tree = (JTree) comp;
                TreePath p = tree.getSelectionPath();
	    	if (p != null) {
                    NodeList lst = new NodeList();
                    for (int i = 0; i < dropped.length; i ++) {
                        Object o = dropped[i].getLastPathComponent();
                        // Path ends that are not Node2 are skipped.
                        if (o instanceof Node2) lst.add(o);
                    }
                    Object o = p.getLastPathComponent();
                    Node2 parent = null;
                    if (o instanceof Node2) {
                        parent = (Node2)o;
                        // A group node is replaced by its parent group. Without one, its graph
                        // becomes the drop target below, and the group is no target.
                        if (layout.isGroupNode(parent)) {
                            Node2 group = layout.getParentGroup(parent);
                            if (group == null) { o = parent.getGraph(); parent = null; }
                            else parent = group;
                        }
                        // Nodes move only if the chosen parent is a drop target or a group.
                        if (layout.isDropTarget(parent) || layout.isGroup(parent)) {
                            layout.addDropNodes(lst, parent);
                        }
                    }
                    // This also holds when the selected path itself ends in a graph, so the nodes
                    // are dropped with no parent.
                    if (o instanceof BaseGraph) {
                        layout.addDropNodes(lst, null);
                    }
    	    }
            refreshAll();
            return true;
            } catch (java.awt.datatransfer.UnsupportedFlavorException exc) {
                // A flavor or I/O failure returns false without refreshing.
                return false;
            } catch (java.io.IOException exc) {
                return false;
            }
        }
        return false;
    }
    private void refreshAll() {
	layout.getRoot().updateLayout();
        /* force update of all graphs */
        NodeCursor nc = layout.getNodeList(layout.getRoot(), true).cursor();
        // Each listed node's graph is refreshed, so a graph holding several nodes is laid out once
        // per node.
        for (; nc.hasNext(); nc.next()) { 
            Node2 n = nc.current();
            ((Graph)layout.getGraphOf(n)).updateLayout();
        }
    }
    
    public boolean canImport(JComponent comp, DataFlavor flavors[]) {
        for(int i = 0; i < flavors.length; i++) {
            // Only the flavor is checked; the tree's contents play no part.
            if(PathTransferable.FLAVOR.equals(flavors[i])) return true;
        }
        return false;
    }
}
