package app.layout;

import app.graph.Node2;

/**
 * visitor interface for nodes
 */
public interface NodeVisitor {
    /**
     * Receives each node passed in by the caller.
     */
    public void visitNode(Node2 node);
}
