package app.editor;

import java.awt.event.ActionEvent;

import app.layout.Model;
import app.graph.EdgeList;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList;

/**
 * An action that deletes the eligible nodes of a view's graph through the
 * graph's model.
 */
public class DeleteAction extends AbstractNodeAction
{
  /**
   * Create an action that is not bound to a view.
   */
  public DeleteAction()
  {
    this(null);
  }

  /**
   * Create an action for applying a delete operation on the given view.
   */
  public DeleteAction(GraphView view)
  {
    super(ActionHost.DELETE.toString(), view);
  }

  public void actionPerformed(ActionEvent ev)
  {
    GraphView view = findView(ev);

    if (view != null)
    {
      deleteNodes(view);

      view.getGraph().refresh();
    }
  }

  /**
   * Delete all deletable nodes of the given view and, optionally, select the
   * nodes that were recorded before the deletion.
   */
  public void deleteNodes(GraphView view)
  {
    boolean aborted = Cell.aborted;
    Graph graph = view.getGraph();
    Model model = getModel(graph);

    if (model != null)
    {
      NodeList deletableNodes = new NodeList();

      // Deletable nodes are gathered into a separate list first, so removing them never changes
      // the graph while this cursor is still walking it.
      for (NodeCursor nodes = graph.nodeCursor(); nodes.hasNext(); nodes.next())
      {
        Node2 node = nodes.current();

        if (aborted)
        {
          return;
        }

        if (isDeletable(graph, node))
        {
          deletableNodes.add(node);
        }
      }

      // This snapshot of the selected nodes is taken before removal, so the selection pass below
      // walks the nodes as they were before the delete.
      NodeList originalNodes = new NodeList(graph.selectedNodes());

      // With nothing to delete, no update batch is opened and no change set is created.
      if (!deletableNodes.isEmpty())
      {
        graph.beginUpdate();

        try
        {
          // The change set is built before removeNodes, while the nodes are still part of the
          // graph.
          EdgeList changeSet = createChangeSet(deletableNodes, graph);

          model.removeNodes(deletableNodes);

          applyChangeSet(changeSet, graph);
        }
        finally
        {
          // Runs in finally, so a failing removal still closes the batch opened by beginUpdate.
          graph.endUpdate();
        }
      }

      for (NodeCursor selection = originalNodes.cursor(); selection.hasNext(); selection.next())
      {
        Node2 node = selection.current();

        // Only nodes that survived the removal are reselected.
        if (shouldSelect() && graph.contains(node))
        {
          graph.setSelected(node, true);
        }

        if (aborted)
        {
          break;
        }
      }
    }
  }

  /**
   * Return true if the given graph element is eligible for deletion.
   */
  protected boolean isDeletable(Graph graph, Node2 node)
  {
    return graph.isEligible(node);
  }

  /**
   * Create change-set for given deletable nodes.
   */
  protected EdgeList createChangeSet(NodeList deletableNodes, Graph graph)
  {
    return new EdgeList();
  }

  protected void applyChangeSet(EdgeList changeSet, Graph graph)
  {
  }
}
