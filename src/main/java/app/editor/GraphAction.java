/*
 * A Swing action that resolves a GraphView for the event and runs the GraphActionRunner on that
 * view's graph between beginChange and endChange. Afterwards it refreshes the view and the graph's
 * views. Its protected layout methods only forward to the runner, so subclasses can override them
 * one by one. Some forwards drop arguments the runner is not given.
 */
package app.editor;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;

/**
 * An AbstractAction that operates on the graph of a GraphView.
 * The work on the graph is bracketed by the graph's change calls.
 */
public class GraphAction
    extends AbstractAction
{

    /**
     * View given at construction, passed with the event to ActionHost.resolveView.
     */
    private GraphView view;
    /**
     * Created in the constructor with this action passed in. Every layout method below forwards to
     * it.
     */
    private GraphActionRunner layoutHelper;

    public GraphAction(GraphView view)
    {
        this.view = view;
        this.layoutHelper = new GraphActionRunner(this);
    }

    public void actionPerformed(ActionEvent e)
    {
        // If no view is found, nothing runs: there is no change bracket and no refresh.
        GraphView view = findView(e);
        if(view != null)
        {
            perform(view);
            // perform already calls updateViews, so each event refreshes the graph's views twice.
            view.getGraph().updateViews();
        }
    }

    public void perform(GraphView view)
    {
        Graph graph = view.getGraph();

        graph.beginChange();
        // The finally block ensures endChange runs even when the runner throws, so begin and end
        // calls stay paired.
        try
        {
            layoutHelper.run(graph);
        }
        finally
        {
            graph.endChange();
        }

        view.updateView();
        graph.updateViews();
    }

    protected void applyLayout(Graph graph, app.graph.NodeList nodeList,
        app.graph.EdgeList edgeCS, Map nodeMap, Map edgeMap)
    {
        layoutHelper.applyLayout(graph, nodeList, edgeCS, nodeMap, edgeMap);
    }

    protected app.graph.NodeList getNodeLayout(Graph graph)
    {
        return layoutHelper.getNodeLayout(graph);
    }

    protected app.graph.EdgeList getEdgeLayout(Graph graph)
    {
        return layoutHelper.getEdgeLayout(graph);
    }

    protected void storeLayout(Graph graph, app.graph.NodeList nodeList,
        app.graph.EdgeList edgeCS, Map nodeMap, Map edgeMap)
    {
        layoutHelper.storeLayout(graph, nodeList, edgeCS, nodeMap, edgeMap);
    }

    protected void restoreLayout(Graph graph, app.graph.NodeList nodeList,
        app.graph.EdgeList edgeCS, Map nodeMap, Map edgeMap)
    {
        // nodeMap and edgeMap are not passed on; the runner receives only the graph and the two
        // lists.
        layoutHelper.restoreLayout(graph, nodeList, edgeCS);
    }

    protected void applyListLayout(Graph graph, List nodes, List edges,
                                   Map nodeMap, Map edgeMap)
    {
        layoutHelper.applyListLayout(graph, nodes, edges, nodeMap, edgeMap);
    }

    protected List getNodeList(Graph graph)
    {
        return layoutHelper.getNodeList(graph);
    }

    protected List getEdgeList(Graph graph)
    {
        return layoutHelper.getEdgeList(graph);
    }

    protected void restoreListLayout(Graph graph, List nodes, List edges,
                                     Map nodeMap, Map edgeMap)
    {
        // Only the lists reach the runner; the graph and both maps are dropped.
        layoutHelper.restoreListLayout(nodes, edges);
    }

    protected void storeListLayout(Graph graph, List nodes, List edges,
                                   Map nodeMap, Map edgeMap)
    {
        // The node and edge maps are dropped here.
        layoutHelper.storeListLayout(graph, nodes, edges);
    }

    protected GraphView findView(ActionEvent e)
    {
        // The view given at construction goes along with the event. ActionHost.resolveView decides
        // which view is returned.
        return ActionHost.resolveView(e, view);
    }
}
