package app.graph;

import app.editor.Graph;
import app.editor.GraphUtils;
import app.option.OptionBundle;
import app.option.OptionConstraints;
import app.strip.ParallelEdgeStage;
import app.strip.ParallelEdgeOptions;
import app.graph.DataMap;

public class ParallelEdges extends AbstractModule {
    /**
     * Name of this command.
     */
    private static final String PARALLEL_EDGES_ID = "PARALLEL_EDGES";

    /**
     * ID for specifying what edges must processed.
     */
    protected static final String SCOPE_KEY = "SCOPE";

    /**
     * Identifies the case where all edges are considered.
     */
    protected static final String ALL_EDGES_VALUE = "ALL_EDGES";

    /**
     * Identifies the case where only the selected edges are considered.
     */
    protected static final String SELECTED_EDGES_VALUE = "SELECTED_EDGES";

    /**
     * Identifies the case where edges are considered that are adjacent to
     * the currently selected nodes.
     */
    protected static final String AT_SELECTED_NODES_VALUE = "AT_SELECTED_NODES";

    /**
     * ID for the usage of the currently selected edges if there are any.
     */
    protected static final String USE_SELECTED_EDGES_AS_MASTER_KEY = "USE_SELECTED_EDGES_AS_MASTER";

    /**
     * ID for the consideration of the direction of the edges.
     */
    protected static final String CONSIDER_EDGE_DIRECTION_KEY = "CONSIDER_EDGE_DIRECTION";

    /**
     * ID for the usage of an "adaptive" distance between the parallel edges.
     */
    protected static final String USE_ADAPTIVE_LINE_DISTANCE_KEY = "USE_ADAPTIVE_LINE_DISTANCE";

    /**
     * ID for the distance between the parallel edge line segments.
     */
    protected static final String LINE_DISTANCE_KEY = "LINE_DISTANCE";

    /**
     * ID for specifying whether parallel edges should have joined endpoints
     * whenever possible.
     */
    protected static final String JOINS_ENDS_KEY = "JOINS_ENDS";

    /**
     * ID for the distance between the endpoints of the parallel edges if they
     * are joined.
     */
    protected static final String JOIN_DISTANCE_KEY = "JOIN_DISTANCE";

    /**
     * Creates this algorithm under its command name.
     */
    public ParallelEdges() {
        super(PARALLEL_EDGES_ID);
    }

    public OptionBundle buildParameters() {
        final OptionBundle params = new OptionBundle(getName());
        OptionConstraints constraints = new OptionConstraints(params);
        final ParallelEdgeOptions defOpts = new ParallelEdgeOptions();

        // Default index 0 selects ALL_EDGES.
        params.addChoice(SCOPE_KEY, new String[] { ALL_EDGES_VALUE,
                        SELECTED_EDGES_VALUE, AT_SELECTED_NODES_VALUE }, 0);
        params.addBoolean(USE_SELECTED_EDGES_AS_MASTER_KEY, false);
        params.addBoolean(CONSIDER_EDGE_DIRECTION_KEY, defOpts
                        .isConsiderDirection());
        params.addBoolean(USE_ADAPTIVE_LINE_DISTANCE_KEY, defOpts
                        .isUseAdaptiveLineDistance());
        // The (int) cast truncates the default, so 12.7 becomes 12. The user may choose values
        // from 0 to 50.
        params.addInt(LINE_DISTANCE_KEY,
                        (int) defOpts.getLineDistance(), 0, 50);
        params.addBoolean(JOINS_ENDS_KEY, defOpts
                        .isJoinsEnds());
        params.addInt(JOIN_DISTANCE_KEY,
                        (int) defOpts.getJoinDistance(),
                        0, 50);
        // The join distance is enabled only while JOINS_ENDS is true.
        constraints.addRule(JOINS_ENDS_KEY, Boolean.TRUE, JOIN_DISTANCE_KEY);
        return params;
    }

    public void execute() {
        ParallelEdgeStage currentSegs = new SelectionAdapter(this);
        currentSegs.prepare();
        currentSegs.configure(true);
        OptionBundle params = getSettings();
        // The cast assumes the segments result is a ParallelEdgeOptions; any other type throws
        // ClassCastException.
        ParallelEdgeOptions result = (ParallelEdgeOptions) currentSegs.getResult();
        applyParameters(result, params);
        Graph currentGraph = getGraph();
        applySelection(currentGraph, params);
        // The finally block removes the graph keys that applySelection added, even if runSegments
        // throws. Both methods read the same params, so the cleanup matches what was added.
        try {
            runSegments(currentSegs);
        } finally {
            clearSelection(currentGraph, params);
        }
    }

    /**
     * Apply selection criteria to the graph.
     * 
     * @param g
     *            the graph to apply the selection
     * @param params
     *            the parameter set with the criteria
     */
    protected void applySelection(Graph g, OptionBundle params) {
        // Only the two selection scopes add a key. Any other value, including the default
        // ALL_EDGES, leaves the graph unchanged here.
        String sel = params.getString(SCOPE_KEY);
        // This scope filters edges through a predicate built over a node view of the graph.
        // SELECTED_EDGES uses a sink from the graph instead.
        if (sel.equals(AT_SELECTED_NODES_VALUE)) {
                DataMap nodeSelection = GraphUtils.createView(g);
                addKey(g, ParallelEdgeOptions.SELECTED_EDGES_KEY);
                g.set(ParallelEdgeOptions.SELECTED_EDGES_KEY,
                    new EdgeEndpointSelectedPredicate(this, nodeSelection));
        } else if (sel.equals(SELECTED_EDGES_VALUE)) {
                addKey(g, ParallelEdgeOptions.SELECTED_EDGES_KEY);
                g.set(ParallelEdgeOptions.SELECTED_EDGES_KEY,
                    GraphUtils.createSink(g));
        }
        // The master key does not depend on the scope and may be combined with any of the three
        // choices.
        if (params.getBoolean(USE_SELECTED_EDGES_AS_MASTER_KEY)) {
                addKey(g, ParallelEdgeOptions.MASTER_KEY);
                g.set(ParallelEdgeOptions.MASTER_KEY, GraphUtils
                    .createSink(g));
        }
    }

    /**
     * Clear the selection from the graph.
     * 
     * @param g
     *            the graph with the selection settings
     * @param params
     *            the parameter set with the settings
     */
    protected void clearSelection(Graph g, OptionBundle params) {
        // This mirrors applySelection key for key. ALL_EDGES adds no selection key, so there is
        // nothing to remove for it.
        if (params.getBoolean(USE_SELECTED_EDGES_AS_MASTER_KEY)) {
                removeKey(g, ParallelEdgeOptions.MASTER_KEY);
        }
        String sel = params.getString(SCOPE_KEY);
        if (sel.equals(AT_SELECTED_NODES_VALUE) || sel.equals(SELECTED_EDGES_VALUE)) {
                removeKey(g, ParallelEdgeOptions.SELECTED_EDGES_KEY);
        }
    }

    /**
     * Apply the parameters to the parallel edges result.
     * 
     * @param opts
     *            result of the parallel edges preparation
     * 
     * @param params
     *            the parameter set containing the configuration parameters
     */
    protected void applyParameters(ParallelEdgeOptions opts, OptionBundle params) {
        // The options are left inactive whatever the parameters say; the settings below copy the
        // user's choices onto the result.
        opts.setActive(false);
        opts.setConsiderDirection(params
                        .getBoolean(CONSIDER_EDGE_DIRECTION_KEY));
        opts.setUseAdaptiveLineDistance(params
                        .getBoolean(USE_ADAPTIVE_LINE_DISTANCE_KEY));
        opts.setLineDistance(params.getInt(LINE_DISTANCE_KEY));
        opts.setJoinsEnds(params.getBoolean(JOINS_ENDS_KEY));
        opts.setJoinDistance(params.getInt(JOIN_DISTANCE_KEY));
    }
}
