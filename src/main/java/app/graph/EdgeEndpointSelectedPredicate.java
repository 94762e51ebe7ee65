package app.graph;

import app.graph.Edge2;

class EdgeEndpointSelectedPredicate extends app.util.DataAdapter
{
   EdgeEndpointSelectedPredicate(ParallelEdges owner,
                                 app.graph.DataMap nodeSelected)
   {
      this.owner = owner;
      this.nodeSelected = nodeSelected;
   }

   /**
    * True when either end of the edge is selected according to nodeSelected. item must be an Edge2.
    */
   public boolean getBool(Object item)
   {
      Edge2 edge = (Edge2)item;
      return nodeSelected.getBool(edge.getSource()) ||
         nodeSelected.getBool(edge.getTarget());
   }

   private final app.graph.DataMap nodeSelected;
   private final ParallelEdges owner;
}
