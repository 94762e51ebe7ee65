/*
 * Presents a graph's nodes as a two-level Swing tree: a fixed root object whose children are the
 * graph's nodes in cursor order, each a leaf. Listeners sit in an EventList, and
 * fireStructureChanged tells each that everything under the root changed. Nothing here fires it
 * automatically, so callers invoke it after the graph changes.
 */
package app.editor;

import app.graph.BaseGraph;
import app.graph.EventList;
import app.graph.Node2;
import app.graph.NodeCursor;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class RootedTreeModel implements TreeModel {
	
	private BaseGraph editor;

	private Object root = "ROOT";

	private EventList listeners;

	public RootedTreeModel(final BaseGraph editor) {
		this.editor = editor;
		listeners = new EventList();
	}

	public Object getChild(final Object o, final int i) {
		NodeCursor node_cursor = null;
		// The root is matched by identity, so only the stored object itself counts as the root.
		if (o == root) {
			node_cursor = editor.nodes();
			// Reaching child i takes i cursor steps from the first node.
			for (int k = 0; k < i; ++k) {
				node_cursor.next();
			}
			return node_cursor.node();
		} else {
			return null;
		}
	}

	public int getChildCount(final Object o) {
		return (o == root) ? editor.nodeCount() : 0;
	}

	public int getIndexOfChild(final Object parent, final Object child) {
		return (parent == root) ? ((Node2) child).index() : 0;
	}

	public Object getRoot() {
		return root;
	}

	public boolean isLeaf(final Object o) {
		return (o != root);
	}

	public void addTreeModelListener(final TreeModelListener tml) {
		listeners.append(tml);
	}

	public void removeTreeModelListener(final TreeModelListener tml) {
		listeners.remove(tml);
	}

	public void valueForPathChanged(final TreePath treePath, final Object object) {
		// ignore
	}

	public void fireStructureChanged() {
		if (!listeners.isEmpty()) {
			// Notifying from an array copy keeps the loop steady if a listener changes the list.
			final TreeModelListener[] _listeners = new TreeModelListener[listeners.size()];
			listeners.toArray(_listeners);
			for (int i = 0; i < _listeners.length; i++) {
				_listeners[i].treeStructureChanged(new TreeModelEvent(root, new TreePath(root)));
			}
		}
	}
}
