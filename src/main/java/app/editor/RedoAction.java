/*
 * Swing action, labelled Redo, that asks its undo manager to redo and then refreshes it.
 */
package app.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RedoAction extends AbstractAction {
	private final UndoManager owner;

	RedoAction(UndoManager undoManager) {
		super("Redo");
		this.owner = undoManager;
		// Starts disabled until other code enables it.
		setEnabled(false);
	}

	public void actionPerformed(ActionEvent e) {
		owner.redo();
		UndoManager.refresh(owner);
	}
}
