package app.editor;

import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;

import app.geom.Point;
import app.layout.Foldable;
import app.layout.Lockable;
import app.layout.Model;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList;
import strip.EdgePaths;

/**
 * An action that applies {@link #alignNode} to all alignable nodes of a view.
 */
public class AlignAction extends AbstractNodeAction
{
  /**
   * If true, a folder's expanded state is restored after its child has been
   * removed.
   */
  private boolean keepChildren;

  /**
   * Create an action that is not bound to a view.
   */
  public AlignAction()
  {
    this(null);
  }

  /**
   * Create an action to be applied to the given view.
   */
  public AlignAction(GraphView view)
  {
    super(ActionHost.ALIGN.toString(), view);
  }

  public void actionPerformed(ActionEvent ev)
  {
    GraphView view = findView(ev);

    if (view != null)
    {
      alignNodes(view);
    }
  }

  /**
   * Apply an align to all alignable nodes and, optionally, select the nodes
   * that were recorded before aligning.
   */
  public void alignNodes(GraphView view)
  {
    boolean aborted = Cell.aborted;
    Graph graph = view.getGraph();
    Model model = getModel(graph);

    if (model != null)
    {
      NodeList alignableNodes = new NodeList();

      // Alignable nodes are gathered first, so aligning never changes the graph while this cursor
      // is walking it.
      for (NodeCursor nodes = graph.nodeCursor(); nodes.hasNext(); nodes.next())
      {
        Node2 node = nodes.current();

        if (aborted)
        {
          return;
        }

        if (isAlignable(graph, node))
        {
          alignableNodes.add(node);
        }
      }

      // Snapshot of the selected nodes taken before aligning, used for the selection pass at the
      // end.
      NodeList originalNodes = new NodeList(graph.selectedNodes());

      // The whole pass is one update batch; each alignNode opens and closes its own nested batch
      // inside it.
      graph.beginUpdate();

      try
      {
        graph.select(alignableNodes.cursor());

        for (NodeCursor selectedNodes = alignableNodes.cursor();
             selectedNodes.hasNext(); selectedNodes.next())
        {
          Node2 node = selectedNodes.current();
          Node2 parent = model.parentOf(node);

          if (aborted)
          {
            break;
          }

          if (parent != null)
          {
            // A locked parent is unlocked only while its child is aligned. The finally block
            // relocks it even if aligning throws, and parents that were not locked are left alone.
            Lockable lockable = graph.cellOf(parent).getLockable();
            boolean wasLocked = (lockable != null) && lockable.isLocked();

            if (wasLocked)
            {
              lockable.setLocked(false);
            }

            try
            {
              alignNode(node, graph);
            }
            finally
            {
              if (wasLocked)
              {
                lockable.setLocked(true);
              }
            }
          }
          else
          {
            alignNode(node, graph);
          }

          if (aborted)
          {
            break;
          }
        }
      }
      finally
      {
        graph.endUpdate();
      }

      if (shouldSelect())
      {
        for (NodeCursor originalNodes2 = originalNodes.cursor(); originalNodes2.hasNext(); originalNodes2.next())
        {
          graph.setSelected(originalNodes2.current(), true);

          if (aborted)
          {
            break;
          }
        }
      }
    }
  }

  /**
   * Return true if the given node is eligible and the model allows it to be
   * aligned.
   */
  protected boolean isAlignable(Graph graph, Node2 node)
  {
    Model model = getModel(graph);

    return graph.isEligible(node) && model.canAlign(node);
  }

  /**
   * Align a node.
   */
  public void alignNode(Node2 node, Graph graph)
  {
    graph.beginUpdate();

    try
    {
      prepareNode(node, graph);
      moveChildren(graph, node);
      detachNode(node, graph);
    }
    finally
    {
      graph.endUpdate();
    }

    // Refreshes after the nested batch has been closed.
    graph.refresh();
  }

  /**
   * Detach the node in the model and shift it, together with its children,
   * back to the location it had before.
   */
  private void moveChildren(Graph graph, Node2 node)
  {
    Model model = getModel(graph);
    // Location and children are read before detach, because detaching and resetting the bounds
    // change what the model and the cell report.
    Point location = graph.locationOf(node);
    NodeList childNodes = new NodeList(model.layoutNodeOf(node).nodeCursor());

    model.detach(node);

    Cell cell = graph.cellOf(node);

    unwrapNode(cell);

    // The offset is old location minus new origin: a node at (40, 25) with bounds reset to (0, 0)
    // is shifted by (40, 25).
    cell.setBounds(new Rectangle2D.Double());  // reset bounds

    Rectangle2D.Double bounds = cell.getBounds();

    if (childNodes.size() > 0)
    {
      // The node is moved together with its children by the same offset, so their relative
      // positions are kept.
      childNodes.add(node);
      EdgePaths.shiftNodes(graph, childNodes.cursor(), location.x - bounds.x, location.y - bounds.y);

      if (!Cell.aborted)
      {
        return;
      }
    }

    EdgePaths.shiftNode(graph, node, location.x - bounds.x, location.y - bounds.y);
  }

  /**
   * If the cell is a folder, remove its first child and unfold that child if
   * it is folded; otherwise unfold the cell itself if it is folded.
   */
  protected void unwrapNode(Cell cell)
  {
    if (cell instanceof CellBuilder)
    {
      CellBuilder folder = (CellBuilder) cell;
      boolean expanded = folder.isExpanded();
      // Requires the folder to have a child at index 0. The expanded state is read before removal
      // so it can be restored afterwards.
      Cell oldChild = folder.getChild(0);

      folder.removeChild(oldChild);

      if (getKeepChildren())
      {
        folder.setExpanded(expanded);
      }

      // From here on, the removed child is checked for folding, not the folder.
      cell = oldChild;

      if (!(cell instanceof Foldable) || !((Foldable) cell).isFolded())
      {
        return;
      }

      ((Foldable) cell).setFolded(false);

      if (!Cell.aborted)
      {
        return;
      }
    }

    if (cell instanceof Foldable && ((Foldable) cell).isFolded())
    {
      ((Foldable) cell).setFolded(false);
    }
  }

  /**
   * Find out whether a folder's expanded state is restored after its child
   * has been removed.
   */
  public boolean getKeepChildren()
  {
    return keepChildren;
  }

  /**
   * Indicate whether a folder's expanded state is restored after its child
   * has been removed.
   */
  public void setKeepChildren(boolean keep)
  {
    this.keepChildren = keep;
  }
}
