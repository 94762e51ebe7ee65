/*
 * Walks the children of context.root and turns each into work entries appended to the shared
 * context.steps list: a NodeStep, an EdgeStep, and at boundary nodes a NodeBatchIterator over the
 * nodes gathered since the last boundary. Entries that are already done are removed again.
 * Children are pulled only while context.queue is empty, and each pulled node's key goes to
 * context.cursor. The child iterator and pending list persist between hasNext calls, so one walk
 * can span many calls.
 */
package app.editor;

import app.graph.Node2;
import java.util.ArrayList;
import java.util.Iterator;

final class NodeStepper implements NodeIterator {
    private final Iterator nodeIterator;
    /**
     * Replaced with a new list after being handed to a batch, so later nodes never land in a list
     * a batch already holds.
     */
    private ArrayList pending;
    private final NodeGraph context;

    NodeStepper(NodeGraph context) {
        this.context = context;
        this.nodeIterator = context.graph.iterate(context.graph.childrenOf(context.root));
        this.pending = new ArrayList();
    }

    public boolean hasNext() {
        // Net count of steps this call left in context.steps: each add increments it and each
        // removal decrements it.
        int i = 0;
        boolean remaining;
        boolean skip = Cell.skipCheck;
        while (true) {
            if (this.nodeIterator.hasNext()) {
                boolean isEmpty = this.context.queue.isEmpty();
                if (skip) {
                    remaining = isEmpty;
                    break;
                }
                if (isEmpty) {
                    Node2 node = (Node2) this.nodeIterator.next();
                    this.context.cursor.set(node.getKey());
                    // Added before the boundary test, so a boundary node is the last member of the
                    // batch it closes.
                    this.pending.add(node);
                    if (this.context.graph.isBoundary(node) && !this.pending.isEmpty()) {
                        NodeBatchIterator nodeBatchIterator = new NodeBatchIterator(this.context, this.pending);
                        this.context.steps.add(nodeBatchIterator);
                        i++;
                        this.pending = new ArrayList();
                    }
                    NodeStep nodeStep = new NodeStep(this.context, node);
                    // Each index is taken just before its add, so the removal below targets
                    // exactly that step.
                    int nextIndex = this.context.steps.size();
                    this.context.steps.add(nodeStep);
                    i++;
                    EdgeStep edgeStep = new EdgeStep(this.context, node);
                    int outgoing = this.context.steps.size();
                    this.context.steps.add(edgeStep);
                    i++;
                    if (!edgeStep.isDone()) {
                        continue;
                    }
                    // The edge step sits above the node step, so removing it first keeps nextIndex
                    // valid.
                    this.context.steps.remove(outgoing);
                    i--;
                    if (this.context.queue.isEmpty() && nodeStep.isDone()) {
                        this.context.steps.remove(nextIndex);
                        i--;
                        // Example: boundary node gives batch, node and edge steps, i=3; the done
                        // edge step and node step bring it to 1; if the batch then reports true it
                        // is removed and i=0.
                        if (i > 0 && this.context.queue.isEmpty()) {
                            int last = this.context.steps.size() - 1;
                            // Here a step whose hasNext returns true counts as finished and is
                            // dropped.
                            if (((NodeIterator) this.context.steps.get(last)).hasNext()) {
                                this.context.steps.remove(last);
                                i--;
                                if (!skip) {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
            }
            remaining = this.nodeIterator.hasNext();
            break;
        }
        if (!remaining && !this.pending.isEmpty()) {
            NodeBatchIterator lastBatch = new NodeBatchIterator(this.context, this.pending);
            int pendingIndex = this.context.steps.size();
            this.context.steps.add(lastBatch);
            i++;
            if (lastBatch.hasNext()) {
                this.context.steps.remove(pendingIndex);
                i--;
            }
            this.pending = new ArrayList();
        }
        // True only when the children are exhausted and this call left no new steps behind.
        return !this.nodeIterator.hasNext() && i == 0;
    }
}
