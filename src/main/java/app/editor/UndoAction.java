/*
 * Swing action labeled Undo that starts disabled; each use calls the manager's undo and then
 * updateActions.
 */
package app.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class UndoAction extends AbstractAction {
    private final UndoManager outer;

    UndoAction(UndoManager undo) {
        super("Undo");
        this.outer = undo;
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
        this.outer.undo();
        UndoManager.updateActions(this.outer);
    }
}
