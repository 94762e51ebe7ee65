package app.editor;

import app.graph.Editor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyChangeHandler implements PropertyChangeListener {
    private final TreeTransfer transfer;

    PropertyChangeHandler(TreeTransfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The old value must be an Editor or null; anything else throws ClassCastException.
        Editor oldEditor = (Editor) evt.getOldValue();
        if (oldEditor != null) {
            Object kept = oldEditor.getProperty(TreeTransfer.KEY);
            // The key is removed only if it still holds this transfer's editor, so a value set by
            // others is kept.
            if (kept == TreeTransfer.getEditor(this.transfer)) {
                oldEditor.removeProperty(TreeTransfer.KEY);
            }
        }
        Editor current = TreeTransfer.findEditor(this.transfer.node.getNode());
        boolean notSet = current == null;
        // The property is set only when no editor is found, so an existing one is never
        // overwritten.
        if (notSet) {
            this.transfer.node.getNode().setProperty(TreeTransfer.KEY, TreeTransfer.getEditor(this.transfer));
        }
    }
}
