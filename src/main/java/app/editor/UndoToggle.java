/*
 * Undoable step that delegates both directions to the graph's own history: undo calls undoLast and
 * redo calls redoLast.
 */
package app.editor;

import app.graph.BaseGraph;

class UndoToggle extends AbstractBase {
    private BaseGraph owner;

    UndoToggle(BaseGraph r) {
        super();

        owner = r;
    }


    public void undo() {
        owner.undoLast();
    }


    public void redo() {
        owner.redoLast();
    }

} // UndoToggle
