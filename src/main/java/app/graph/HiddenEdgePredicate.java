/*
 * Reports an item as hidden when it is an edge label whose edge is marked in the hiddenEdges data
 * holder.
 */
package app.graph;

import strip.EdgeLabelModel;
import strip.LayoutGraph;
import app.graph.DataHolder;
import app.graph.Edge2;

class HiddenEdgePredicate extends app.util.DataAdapter
{
   HiddenEdgePredicate(HiddenEdgeModule owner,
                                 LayoutGraph graph,
                                 DataHolder hiddenEdges)
   {
      this.owner = owner;
      this.graph = graph;
      this.hiddenEdges = hiddenEdges;
   }

   public boolean getBool(Object item)
   {
      // Any other item, even an edge itself, yields false; a label is mapped to its edge through
      // the layout graph.
      if (item instanceof EdgeLabelModel)
      {
         EdgeLabelModel label = (EdgeLabelModel)item;
         Edge2 e = graph.getEdge(label);
         return hiddenEdges.getBool(e);
      }
      return false;
   }

   private final LayoutGraph graph;
   private final DataHolder hiddenEdges;
   private final HiddenEdgeModule owner;
}
