/*
 * Flags an edge when exactly one of its two ends lies on the LEFT side.
 */
package app.graph;

import app.editor.EdgeLabelLayoutHolder;
import app.editor.Graph;
import app.editor.EdgeSide;
import app.graph.Edge2;

class EdgeDirectionFilter extends SelectionFilterBase
{
   EdgeDirectionFilter(EdgeDirectionModule owner, Graph graph)
   {
      super(owner, null);
      this.owner = owner;
      this.graph = graph;
   }

   public boolean getBool(Object obj)
   {
      if(!(obj instanceof Edge2))
         return false;
      Edge2 e = (Edge2)obj;
      EdgeLabelLayoutHolder rel = graph.getRealizer(e);

      boolean sLeft = rel.getSourceSide() == EdgeSide.LEFT;
      // tLeft is true when the target is not on LEFT, so source LEFT with target RIGHT gives true
      // == true, while both ends on LEFT give false.
      boolean tLeft = rel.getTargetSide() != EdgeSide.LEFT;
      return sLeft == tLeft;
   }

   private final Graph graph;
   private final EdgeDirectionModule owner;
}
