/*
 * Swing action with a display name that, when fired, asks its host to perform action code 1 on the
 * view resolved from the event.
 */
package app.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToolAction extends AbstractAction {

    private final ActionHost host;

    ToolAction(ActionHost host, String display) {
        super(display);
        this.host = host;
    }

    public void actionPerformed(ActionEvent e) {
        host.perform((byte) 1, host.resolveView(e));
    }
}
// ToolAction
