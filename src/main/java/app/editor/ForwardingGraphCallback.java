/*
 * Passes every graph-copy callback to a wrapped callback unchanged, except that after copyMappings
 * the owning GraphCopier is also given the source graph and both maps through
 * updateCopiedMappings.
 */
package app.editor;

import app.graph.BaseGraph;
import app.graph.Edge2;
import app.graph.Node2;
import app.util.GraphCopyCallback;
import java.util.Map;

class ForwardingGraphCallback implements GraphCopyCallback {
    final GraphCopyCallback delegate;
    private final GraphCopier outer;

    public Edge2 mapEdge(BaseGraph editor, Node2 source, Node2 target, Edge2 edge) {
        return delegate.mapEdge(editor, source, target, edge);
    }

    public Node2 mapNode(BaseGraph editor, Node2 node) {
        return delegate.mapNode(editor, node);
    }

    public BaseGraph getGraph() {
        return delegate.getGraph();
    }

    public void copyMappings(BaseGraph sourceGraph, BaseGraph targetGraph, Map nodeMap, Map edgeMap) {
        delegate.copyMappings(sourceGraph, targetGraph, nodeMap, edgeMap);
        // This runs after the delegate, so the copier receives the maps as the delegate left them.
        GraphCopier.updateCopiedMappings(outer, sourceGraph, nodeMap, edgeMap);
    }

    public void copyGraph(BaseGraph sourceGraph, BaseGraph targetGraph) {
        delegate.copyGraph(sourceGraph, targetGraph);
    }

    public ForwardingGraphCallback(GraphCopier outer, GraphCopyCallback delegate) {
        this.outer = outer;
        this.delegate = delegate;
    }
}
