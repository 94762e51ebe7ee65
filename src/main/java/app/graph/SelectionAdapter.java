/*
 * A parallel-edge stage that reports it can apply to any layout graph and whose apply does
 * nothing.
 */
package app.graph;

import app.strip.ParallelEdgeStage;
import strip.LayoutGraph;

class SelectionAdapter extends ParallelEdgeStage
{
   SelectionAdapter(ParallelEdges owner)
   {
      this.owner = owner;
   }

   @Override
   protected boolean canApply(LayoutGraph graph)
   {
      return true;
   }

   @Override
   protected void apply(LayoutGraph graph)
   {
   }

   private final ParallelEdges owner;
}
