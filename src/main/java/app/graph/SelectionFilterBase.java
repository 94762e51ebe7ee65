package app.graph;

/**
 * Subclasses reach the private constructor through the two-argument one, which ignores its second
 * argument.
 */
class SelectionFilterBase extends app.util.DataAdapter
{
   private SelectionFilterBase(EdgeDirectionModule owner)
   {
      this.owner = owner;
   }

   // Gives subclasses access to the private constructor.
   SelectionFilterBase(EdgeDirectionModule owner, EdgeDirectionFilter unused)
   {
      this(owner);
   }

   private final EdgeDirectionModule owner;
}
