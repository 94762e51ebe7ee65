package app.graph;

import app.editor.Graph;
import app.graph.Node2;

class NodeColorTransformer extends app.util.DataAdapter
{
   NodeColorTransformer(SelectionColorModule owner, Graph graph)
   {
      this.owner = owner;
      this.graph = graph;
   }

   /**
    * Gives the SELECTED or UNSELECTED node color depending on whether the node is selected. item
    * must be a Node2.
    */
   public Object get(Object item)
   {
      if (graph.isSelected((Node2) item))
         return app.sort.model.NodeColor.SELECTED;
      return app.sort.model.NodeColor.UNSELECTED;
   }

   private final Graph graph;
   private final SelectionColorModule owner;
}
