package app.graph;

import app.editor.ClassRefs;
import app.editor.EdgeRef;
import app.editor.Graph;
import app.editor.LabelOwner;

class EdgeVisibilityPredicate extends app.util.DataAdapter
{
   EdgeVisibilityPredicate(Graph graph,
                           boolean selectionOnly,
                           boolean edges, boolean labels,
                           boolean includeAll)
   {
      this.selectionOnly = selectionOnly;
      this.graph = graph;
      this.edges = edges;
      this.labels = labels;
      this.includeHidden = includeAll;
   }

   /**
    * obj must be a ClassRefs. Hidden objects fail unless includeHidden is set, and an EdgeRef of
    * kind 1 always fails, whatever the other flags say.
    */
   public boolean getBool(Object obj)
   {
      ClassRefs t = (ClassRefs)obj;
      if (!t.isVisible() && !includeHidden)
         return false;
      if(obj instanceof EdgeRef &&
         ((EdgeRef)obj).getKind() == 1)
         return false;
      // With selectionOnly set, an edge or label passes only if its edge or node is selected.
      // Otherwise any EdgeRef or LabelOwner whose flag is on passes.
      if(selectionOnly)
      {
         if(obj instanceof EdgeRef && edges)
         {
            EdgeRef e = (EdgeRef)obj;
            return graph.isSelected(e.getEdge());
         }
         else if(obj instanceof LabelOwner && labels)
         {
            LabelOwner ln = (LabelOwner)obj;
            return graph.isSelected(ln.getNode());
         }
         else
            return false;
      }
      else
      {
         if(obj instanceof EdgeRef && edges)
            return true;
         if(obj instanceof LabelOwner && labels)
            return true;
         return false;
      }
   }

   private final boolean labels;
   private final boolean edges;
   private final boolean selectionOnly;
   private final boolean includeHidden;
   private final Graph graph;
}
