/*
 * Wraps a graph factory and calls the FactoryHooks owner right after each node or edge is created,
 * passing both the template and the new item. Graph access and the two copy methods go straight to
 * the delegate with no hook call. When the owner's factory field is null, a DefaultFactory serves
 * as the delegate.
 */
package app.editor;

import java.util.Map;

/**
 * Factory that delegates to another factory and reports every created node
 * and edge to its owner.
 */
final class DelegatingFactory implements app.util.GraphFactory
{
    private final FactoryHooks owner;

    private final app.util.GraphFactory delegate;

    DelegatingFactory(FactoryHooks owner)
    {
        this.owner = owner;
        app.util.GraphFactory base = owner.factory;
        // The owner's factory is read once here, so a later change to owner.factory does not
        // affect this wrapper.
        delegate = (base == null) ? createDefaultFactory() : base;
    }

    public app.graph.Node2 createNode(app.graph.BaseGraph parent, app.graph.Node2 template)
    {
        app.graph.Node2 node = delegate.createNode(parent, template);
        // Runs after the delegate returns, so the hook receives the finished node along with the
        // template it came from.
        owner.nodeCreated(template, node);

        return node;
    }

    public app.graph.Edge2 createEdge(app.graph.BaseGraph parent, app.graph.Node2 source,
            app.graph.Node2 target, app.graph.Edge2 template)
    {
        app.graph.Edge2 edge = delegate.createEdge(parent, source,
                target, template);
        owner.edgeCreated(template, edge);

        return edge;
    }

    public app.graph.BaseGraph getGraph()
    {
        return delegate.getGraph();
    }

    public void copyGraph(app.graph.BaseGraph src, app.graph.BaseGraph dst)
    {
        delegate.copyGraph(src, dst);
    }

    public void copyGraphMapped(app.graph.BaseGraph src, app.graph.BaseGraph dst,
            Map nodeMap, Map edgeMap)
    {
        delegate.copyGraphMapped(src, dst, nodeMap, edgeMap);
    }

    private static app.util.GraphFactory createDefaultFactory()
    {
        return new DefaultFactory();
    }
}
