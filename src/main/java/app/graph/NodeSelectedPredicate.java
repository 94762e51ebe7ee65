package app.graph;

import app.editor.Graph;
import app.graph.Node2;

class NodeSelectedPredicate extends app.util.DataAdapter
{
   NodeSelectedPredicate(SelectionModule owner, Graph graph)
   {
      this.owner = owner;
      this.graph = graph;
   }

   /**
    * True when the node is selected in the graph. item must be a Node2.
    */
   public boolean getBool(Object item)
   {
      return graph.isSelected((Node2)item);
   }

   private final Graph graph;
   private final SelectionModule owner;
}
