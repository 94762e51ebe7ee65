/*
 * Starts an update on the graph held by the given runner, then refreshes that graph's views.
 */
package app.graph;

class UpdateRunnable implements Runnable
{
   UpdateRunnable(AlgorithmRunner runner)
   {
      this.runner = runner;
   }

   public void run()
   {
      AlgorithmRunner.getGraph(runner).beginUpdate();
      AlgorithmRunner.getGraph(runner).updateViews();
   }

   private final AlgorithmRunner runner;
}
