package app.graph;

import app.editor.AbstractLabel;
import app.editor.NodeLabel;
import app.editor.Graph;
import app.editor.EdgeLabel;

class EdgeVisibilityPredicate extends app.util.DataAdapter
{
   EdgeVisibilityPredicate(Graph graph,
                           boolean selectionOnly,
                           boolean edges, boolean labels,
                           boolean includeHidden)
   {
      this.selectionOnly = selectionOnly;
      this.graph = graph;
      this.edges = edges;
      this.labels = labels;
      this.includeHidden = includeHidden;
   }

   /**
    * obj must be an AbstractLabel. Hidden objects fail unless includeHidden is set, and a NodeLabel of
    * kind 1 always fails, whatever the other flags say.
    */
   public boolean getBool(Object obj)
   {
      AbstractLabel item = (AbstractLabel)obj;
      if (!item.isVisible() && !includeHidden)
         return false;
      if(obj instanceof NodeLabel &&
         ((NodeLabel)obj).getKind() == 1)
         return false;
      // With selectionOnly set, an edge or label passes only if its edge or node is selected.
      // Otherwise any NodeLabel or EdgeLabel whose flag is on passes.
      if(selectionOnly)
      {
         if(obj instanceof NodeLabel && edges)
         {
            NodeLabel e = (NodeLabel)obj;
            return graph.isSelected(e.getNode());
         }
         else if(obj instanceof EdgeLabel && labels)
         {
            EdgeLabel label = (EdgeLabel)obj;
            return graph.isSelected(label.getNode());
         }
         else
            return false;
      }
      else
      {
         if(obj instanceof NodeLabel && edges)
            return true;
         if(obj instanceof EdgeLabel && labels)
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
