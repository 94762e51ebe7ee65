package app.editor;

import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.Model;
import java.awt.event.ActionEvent;

/**
 * Groups the selected nodes in the model, then reselects the nodes that were selected beforehand.
 */
public class GroupAction extends AbstractNodeAction {

    public GroupAction() {
        this(null);
    }

    public GroupAction(GraphView graphComponent) {
        super(ActionHost.GROUP.toString(), graphComponent);
    }


    public void actionPerformed(ActionEvent e) {
        GraphView view = getView(e);
        if (view != null) {
            runGroupOn(view);
            view.getGraph().refreshViews();
        }
    }


    public void runGroupOn(GraphView view) {

        Graph jg = view.getGraph();
        Model l = getModel(jg);
        if (l != null) {


            NodeList L = new NodeList();
            for (NodeCursor c = jg.nodes(); c.ok(); c.next()) {
                Node v = c.node();
                if (isGroupable(jg, v)) {
                    L.add(v);
                }
            }


            // The selection is copied before grouping, which may change it.
            NodeList N = new NodeList(jg.selectedNodes());


            // Nothing is grouped when there are no candidates or the model is read-only. The
            // selection is still restored below.
            if (!L.isEmpty() && !l.isReadOnly(jg)) {
                jg.beginUpdate();
                try {
                    // createGroup runs before the model groups the nodes and applyGroup runs
                    // after, all inside one update. Both hooks do nothing by default.
                    EdgeList z = createGroup(L, jg);
                    l.groupNodes(jg, L);
                    applyGroup(z, jg);
                } finally {
                    jg.endUpdate();
                }
            }



            for (NodeCursor c = N.nodes(); c.ok(); c.next()) {
                Node xv = c.node();
                if (isRestoringSelection())
                    jg.setSelected(xv, true);
            }

        }
    }

    /**
     * Hook deciding which nodes are grouped; by default, every selected node.
     */
    protected boolean isGroupable(Graph jg, Node v) {
        return jg.isSelected(v);
    }


    protected EdgeList createGroup(NodeList toGroup, Graph graph) {
        EdgeList z = new EdgeList();
        return z;
    }


    protected void applyGroup(EdgeList z, Graph graph) {
    }
}
