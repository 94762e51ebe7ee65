package app.editor;

import java.util.ArrayList;

import app.layout.NodeVisitor;
import app.graph.Node2;

/**
 * NodeVisitor that appends each visited node to the render order list.
 */
class RenderOrderCollector implements NodeVisitor
{
    private final ArrayList renderOrder;

    private final RenderPass pass;

    RenderOrderCollector(
            final RenderPass renderComponent,
            final ArrayList renderOrder)
    {
    	this.pass = renderComponent;
        this.renderOrder = renderOrder;
    }

    /**
     * Nodes are appended in visit order without filtering duplicates, so the list order is the
     * order the visitor reaches them.
     */
    public void visitNode(final Node2 node)
    { renderOrder.add(node); }
}
