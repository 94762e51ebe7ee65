package app.graph;

import app.editor.Graph;
import app.graph.Edge2;

class EdgeColorTransformer extends app.util.DataAdapter
{
   EdgeColorTransformer(SelectionColorModule owner, Graph graph)
   {
      this.owner = owner;
      this.graph = graph;
   }

   /**
    * Gives the SELECTED or UNSELECTED edge color depending on whether the Edge2 key is selected.
    */
   public Object get(Object item)
   {
      if (graph.isSelected((Edge2) item))
         return app.sort.model.EdgeColor.SELECTED;
      return app.sort.model.EdgeColor.UNSELECTED;
   }

   private final Graph graph;
   private final SelectionColorModule owner;
}
