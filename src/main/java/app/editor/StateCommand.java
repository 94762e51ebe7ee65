/*
 * Undoable step that records whether a node is absent, present or linked in a layout model and
 * puts it back in that state. The constructor captures the state and, for a present node, also
 * keeps its editor graph. Each undo re-reads the current state before restoring the recorded one,
 * so a second call reverses the first; redo is the same call.
 */
package app.editor;

import app.layout.Model;
import app.graph.BaseGraph;
import app.graph.Node2;

class StateCommand extends AbstractBase {
    static final byte STATE_ABSENT = 0;

    static final byte STATE_PRESENT = 1;

    static final byte STATE_LINKED = 2;

    BaseGraph saved;

    Node2 node;

    byte state;

    private final Model store;

    public StateCommand(Node2 node, Model maker) {
        super();

        this.node = node;
        this.store = maker;
        this.captureState();

        // saved matters only for the present state; for absent or linked nodes it stays null until
        // an undo finds the node present.
        if (state == STATE_PRESENT)
            saved = store.getEditor(node);
    }

    void captureState() {
        boolean debug=Cell.debug;

        // Linked takes precedence, so a node that is both linked and present is recorded as
        // linked.
        if (store.isLinked(node)) {
            state = STATE_LINKED;

            if (!debug)
                return;
        }
         else if (store.isPresent(node)) {
             state = STATE_PRESENT;
             if (!debug)
                 return;
         }
         else
            state = STATE_ABSENT;

    }


    /**
     * Example: the step recorded ABSENT and the node is now PRESENT; its editor is saved, the
     * state becomes PRESENT and the node is deleted. The next call then restores it with that
     * editor.
     */
    public void undo() {
        boolean debug=Cell.debug;

        byte tmp = this.state;

        this.captureState();

        if (this.state == STATE_PRESENT)
            saved = store.getEditor(node);

        if (tmp == STATE_PRESENT) {
            store.restoreNode(node, saved);

            if (!debug)
                return;
        }

        if (tmp == STATE_ABSENT) {
            store.deleteNode(node);

            if (!debug)
                return;
        }

        if (tmp == STATE_LINKED)
            store.relinkNode(node);
    }


    public void redo() {
        this.undo();
    }

}
