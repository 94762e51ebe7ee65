/*
 * A Swing action that copies the selected nodes to the clipboard and then removes them from the
 * graph, all inside one beginChange/endChange bracket. It listens to the clipboard's selection
 * events so it stays enabled only while something is selected.
 */
package app.editor;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

/**
 * Action that cuts the selected nodes of the editor's graph.
 * It is enabled only while the selection is not empty.
 */
final class CutAction
    extends AbstractAction
    implements PropertyChangeListener
{
    private final GraphClipboard clipboard;

    CutAction(final GraphClipboard editor)
    {
        super("Cut");
        clipboard = editor;
        // Sets the starting state here, because the listener registered below reports only later
        // changes.
        setEnabled(!clipboard.isSelectionEmpty());

        clipboard.addSelectionListener(this);
    }

    public void actionPerformed(final ActionEvent e)
    {
        final Graph graph = clipboard.getGraph();
        graph.beginChange();

        // Copying has to come before removal, because once the nodes are removed nothing is left
        // selected to copy.
        clipboard.copy(graph, graph.selectedNodes());
        for(app.graph.NodeCursor nc = graph.selectedNodes(); nc.isValid(); nc.advance())
        {
            graph.removeNode(nc.current());
        }

        graph.endChange();
        graph.updateViews();
    }

    public void propertyChange(final PropertyChangeEvent e)
    {
        if(e.getPropertyName().equals("selectionEmpty"))
        {
            // The action is enabled exactly when the new "selectionEmpty" value is FALSE. Other
            // property names are ignored.
            setEnabled(e.getNewValue().equals(Boolean.FALSE));
        }
    }

    private static final long keySeed = KeySource.derive(6818372251183138349L, -4913967679508949651L, null).value(177234648940092L);
}
