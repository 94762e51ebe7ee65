package app.graph;

import app.editor.Graph;
import app.graph.Edge2;

class EdgeSelectedPredicate extends app.util.DataAdapter
{
   EdgeSelectedPredicate(SelectionModule owner, Graph graph)
   {
      this.owner = owner;
      this.graph = graph;
   }

   /**
    * True when the edge is selected in the graph. item must be an Edge2.
    */
   public boolean getBool(Object item)
   {
      return graph.isSelected((Edge2)item);
   }

   private final Graph graph;
   private final SelectionModule owner;
}
