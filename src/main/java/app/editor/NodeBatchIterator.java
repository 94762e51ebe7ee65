/*
 * Feeds a fixed list of nodes to the owner's process method in order, stopping while the owner has
 * pending work and resuming from the saved index on the next call.
 */
package app.editor;

import java.util.ArrayList;

import app.graph.Node2;

final class NodeBatchIterator implements NodeIterator
{
  private final ArrayList nodes;
  private int index;
  private final NodeGraph owner;

  NodeBatchIterator(NodeGraph owner, ArrayList nodes)
  {
    this.owner = owner;
    this.nodes = nodes;
  }

  public boolean hasNext()
  {
    boolean aborted = Cell.aborted;
    int count = nodes.size();

    while (index < count)
    {
      boolean empty = owner.pending.isEmpty();

      if (aborted)
      {
        return (empty ? 1 : 0) > count - 1;
      }

      // only continue while nothing is pending
      if (!empty)
      {
        break;
      }

      Node2 node = (Node2) nodes.get(index);

      owner.process(node);

      ++index;

      if (aborted)
      {
        break;
      }
    }

    // True once every node has been processed; an empty list gives true at once.
    return index > count - 1;
  }
}
