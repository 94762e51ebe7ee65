package app.editor;

import app.graph.BaseGraph;
import app.graph.Edge2;
import app.graph.Node2;

/** A specialized version of <CODE>Edge2</CODE> used by connected paths
 */
class PathEdgeView extends Edge2 {
  
  EdgeLabelLayoutHolder path;
  
  protected PathEdgeView(Graph graph, Node2 source, Edge2 sourceEdge,
      Node2 target, Edge2 targetEdge, int sourceSeg, int targetSeg, EdgeLabelLayoutHolder path) {
    super(graph, source, sourceEdge, target, targetEdge, sourceSeg, targetSeg);
    // Without a path nothing is attached, and notifyChanged skips the invalidate.
    if (path != null) {
      this.path = path;
      path.attachEdge(this);
    }
  }
  
  public Graph getConnectedPath() { return (Graph)getGraph(); }
  
  public Edge2 createChild(BaseGraph editor, Node2 source, Node2 target) {
    // Children in a Graph editor get their own holder from createHolder, not this one; without a
    // path they get none.
    if (editor instanceof Graph) return new PathEdgeView((Graph)editor, source, null,
      target, null, 0, 0, path == null ? null : path.createHolder());
    return super.createChild(editor, source, target);
  }
  
  /**
   * Invalidates the path after the edge changes so its geometry follows the edge.
   */
  protected void notifyChanged() {
    super.notifyChanged();
    if (path != null) path.invalidate();
  }
}
