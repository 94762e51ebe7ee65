package app.graph;

import app.sort.model.LabelPlacement;
import app.sort.model.PositionPlacement;
import app.sort.model.ParameterPlacement;

class LabelTransformer extends app.util.DataAdapter
{
   LabelTransformer(LabelLayoutModule owner)
   {
      this.owner = owner;
   }

   /**
    * Returns the parameter or position of the stored placement. Any other placement type, or no
    * placement, gives null.
    */
   public Object get(Object key)
   {
      LabelPlacement edl = (LabelPlacement)owner.placements.get(key);
      if(edl instanceof ParameterPlacement)
         return ((ParameterPlacement)edl).getParameter();
      else if(edl instanceof PositionPlacement)
         return ((PositionPlacement)edl).getPosition();
      else
         return null;
   }

   private final LabelLayoutModule owner;
}
