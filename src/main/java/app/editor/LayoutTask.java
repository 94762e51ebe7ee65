/*
 * A layout task whose execute builds a fresh LayoutState from the snapshot, initializes it, and
 * lets the layouter prepare it. It then applies an optional post-processor before handing over to
 * the base task's execute. The short constructor splits a LayoutSource into node and edge key and
 * value accessors.
 */
package app.editor;

/**
 * Layout task that builds a {@link LayoutState} from the snapshot before running.
 */
class LayoutTask extends app.editor.BaseLayoutTask
{
    /**
     * src is passed to the four LayoutSource helpers and also as the layoutSpec argument, so a
     * LayoutSource must be usable as an app.data.LayoutSpec.
     */
    LayoutTask(
    final              Overlay overlay,
    final              Graph   graph,
    final              LayoutSource    src,
    final              Snapshotable     snapshot,
    final              long                randomSeed,
    final              LayoutOptions layoutOptions,
    final              GraphView       graphView)
    { this(overlay, graph, app.editor.LayoutSource.nodeKeys(src), app.editor.LayoutSource.edgeKeys(src), app.editor.LayoutSource.nodeValues(src), app.editor.LayoutSource.edgeValues(src), src, snapshot, randomSeed, layoutOptions, graphView);
    }

    LayoutTask(
    final              Overlay    overlay,
    final              Graph      graph,
    final              app.data.KeyAccessor     nodeKeyAccessor,
    final              app.data.KeyAccessor     edgeKeyAccessor,
    final              app.data.ValueAccessor nodeValueAccessor,
    final              app.data.ValueAccessor edgeValueAccessor,
    final              app.data.LayoutSpec    layoutSpec,
    final              Snapshotable       snapshot,
    final              long                   randomSeed,
    final              LayoutOptions    layoutOptions,
    final              GraphView          graphView)
    { super(overlay, graph, nodeKeyAccessor, edgeKeyAccessor, nodeValueAccessor, edgeValueAccessor, layoutSpec, snapshot, randomSeed, layoutOptions, graphView); }

    /**
     * The state is replaced on every call. super.execute runs only after the state has been built,
     * initialized and prepared.
     */
    public void execute()
    {
        // Create the layout state from the snapshot
        layoutState = new LayoutState(snapshot);

        // Initialization comes before the layouter's prepare, so prepare sees an initialized
        // state.
        initialize(layoutState);

        layouter.prepare(layoutState);

        // A null postProcessor is skipped. When present, it sees the state after prepare and
        // before the base execute.
        if (postProcessor != null) postProcessor.apply(layoutState);

        super.execute();
    }
}
