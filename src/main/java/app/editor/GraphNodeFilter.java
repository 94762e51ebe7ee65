/*
 * Predicate adapter that casts each element to a node and asks the owning filter to accept it
 * against the fixed graph.
 */
package app.editor;

import app.graph.Node2;
import app.util.Predicate;

class GraphNodeFilter implements Predicate
{
  private final SelectionFilter owner;
  private final Graph graph;

  GraphNodeFilter(SelectionFilter owner, Graph graph)
  {
    this.owner = owner;
    this.graph = graph;
  }

  public boolean accept(Object element)
  {
    return owner.accept(graph, (Node2) element);
  }
}
