/*
 * An undoable step that detaches an edge from its endpoints through a Model or reconnects it,
 * recording the endpoints just before each detach.
 */
package app.editor;

import app.layout.Model;
import app.graph.Edge2;
import app.graph.BaseGraph;
import app.graph.Node2;

class ToggleEdit extends AbstractBase {

    public ToggleEdit(final BaseGraph owner, final Edge2 edge, final boolean connected, final Model store) {
		this.owner = owner;
		this.node = edge;
		this.attached = connected;
		this.store = store;
		if (attached) {
			source = store.sourceOf(edge);
			target = store.targetOf(edge);
		}
	}
    
	public void apply() {
		// When not attached, apply must run before revert, since source and target are only set
		// there.
		if (attached) {
			store.reconnect(node, source, target);
		} else {
			source = store.sourceOf(node);
			target = store.targetOf(node);
			store.detach(node);
		}
	}
	public void revert() {
		if (attached) {
			source = store.sourceOf(node);
			target = store.targetOf(node);
			store.detach(node);
		} else {
			store.reconnect(node, source, target);
		}
	}

	BaseGraph owner;
	Edge2 node;
	Node2 source;
	Node2 target;
	BaseGraph otherEditor;
	boolean attached;
	private final Model store;
}
