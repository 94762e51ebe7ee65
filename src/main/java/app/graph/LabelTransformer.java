/*
 * Maps a key to the raw value of its label placement, looked up in the owner's placements map.
 */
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

   public Object get(Object key)
   {
      LabelPlacement placement = (LabelPlacement)owner.placements.get(key);
      // A ParameterPlacement yields its parameter and a PositionPlacement its position; a missing
      // or other placement gives null.
      if(placement instanceof ParameterPlacement)
         return ((ParameterPlacement)placement).getParameter();
      else if(placement instanceof PositionPlacement)
         return ((PositionPlacement)placement).getPosition();
      else
         return null;
   }

   private final LabelLayoutModule owner;
}
