/*
 * Listener keeping the MoveSelectionMode.KEY graph property in step when the observed value
 * changes: it clears the key from the old graph if it still holds this mode's editor, then stores
 * that editor on the transfer node's graph when no editor is found there.
 */
package app.editor;

import app.graph.BaseGraph;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyChangeHandler implements PropertyChangeListener {
    private final MoveSelectionMode transfer;

    PropertyChangeHandler(MoveSelectionMode transfer) {
        this.transfer = transfer;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The old value must be a BaseGraph or null; anything else throws ClassCastException.
        BaseGraph oldEditor = (BaseGraph) evt.getOldValue();
        if (oldEditor != null) {
            Object kept = oldEditor.getProperty(MoveSelectionMode.KEY);
            // Compared by identity, so a different editor stored under the same key is left in
            // place.
            if (kept == MoveSelectionMode.getEditor(this.transfer)) {
                oldEditor.removeProperty(MoveSelectionMode.KEY);
            }
        }
        BaseGraph current = MoveSelectionMode.findEditor(this.transfer.node.getNode());
        boolean notSet = current == null;
        // An editor already found is kept; this one is set only when none exists.
        if (notSet) {
            this.transfer.node.getNode().setProperty(MoveSelectionMode.KEY, MoveSelectionMode.getEditor(this.transfer));
        }
    }
}
