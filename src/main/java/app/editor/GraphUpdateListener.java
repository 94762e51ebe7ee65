/*
 * Refreshes the wrapped graph whenever it receives a graph event whose type is 4, and ignores
 * every other event type.
 */
package app.editor;

import app.graph.GraphEvent;
import app.graph.GraphListener;

class GraphUpdateListener implements GraphListener {
  private final Graph graph;
  private final ViewHost host;

  GraphUpdateListener(ViewHost host, Graph graph) {
    this.host = host;
    this.graph = graph;
  }

  public void onGraphEvent(GraphEvent event) {
    if (event.getType() == 4)
      graph.refresh();
  }
}
