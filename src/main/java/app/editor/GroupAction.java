/*
 * Groups the selected nodes of a view's graph through its Model, inside one update batch on the
 * graph, and then selects the previously selected nodes again. Within the batch, createGroup runs
 * before Model.groupNodes and applyGroup runs after it, with the EdgeList passed from one to the
 * other; by default both do nothing.
 */
package app.editor;

import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.Model;
import java.awt.event.ActionEvent;

public class GroupAction extends AbstractNodeAction {

    public GroupAction() {
        this(null);
    }

    public GroupAction(GraphView graphComponent) {
        super(ActionHost.GROUP.toString(), graphComponent);
    }


    /**
     * Refreshes the graph's views after grouping, but only when a view can be found for the event.
     */
    public void actionPerformed(ActionEvent e) {
        GraphView view = getView(e);
        if (view != null) {
            runGroupOn(view);
            view.getGraph().refreshViews();
        }
    }


    public void runGroupOn(GraphView view) {

        Graph graph = view.getGraph();
        Model model = getModel(graph);
        if (model != null) {


            NodeList toGroup = new NodeList();
            for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
                Node v = c.node();
                if (isGroupable(graph, v)) {
                    toGroup.add(v);
                }
            }


            // Copied before grouping, so the restore loop works from the selection as it stood
            // beforehand.
            NodeList previouslySelected = new NodeList(graph.selectedNodes());


            // Nothing happens when no node qualifies or the model is read-only for this graph.
            if (!toGroup.isEmpty() && !model.isReadOnly(graph)) {
                graph.beginUpdate();
                try {
                    EdgeList change = createGroup(toGroup, graph);
                    model.groupNodes(graph, toGroup);
                    applyGroup(change, graph);
                } finally {
                    // Closed in finally so the update batch ends even if grouping throws.
                    graph.endUpdate();
                }
            }



            for (NodeCursor c = previouslySelected.nodes(); c.ok(); c.next()) {
                Node node = c.node();
                if (isRestoringSelection())
                    graph.setSelected(node, true);
            }

        }
    }

    /**
     * By default a node can be grouped exactly when it is selected.
     */
    protected boolean isGroupable(Graph graph, Node v) {
        return graph.isSelected(v);
    }


    protected EdgeList createGroup(NodeList toGroup, Graph graph) {
        EdgeList change = new EdgeList();
        return change;
    }


    protected void applyGroup(EdgeList change, Graph graph) {
    }
}
