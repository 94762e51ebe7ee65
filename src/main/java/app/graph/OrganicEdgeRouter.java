/*
 * Defines the options for an organic edge-routing module and runs a routing pass with them.
 * doLayout builds the router, copies the option values into it through configureRouter, and
 * assembles a composite layouter that may add a node-moving stage and then either a selection
 * scope or the router itself. When selection-only is on, the selection is put under the scope and
 * router keys before the run, and the earlier providers are put back in a finally block, so they
 * return even if the run throws.
 */
package app.graph;

import app.graph.DataHolder;
import app.editor.BitKey;
import app.editor.Graph;
import app.editor.GraphUtils;
import app.option.OptionBundle;
import app.option.OptionGroup;
import strip.CompositeLayouter;
import strip.MoveNodes;
import strip.SelectionScope;
import strip.constraint.Tolerance;
import strip.layout.LayoutRunner;
import strip.router.OrganicRoutingAlgorithm;

/**
 * An edge-router that re-routes edges according to the organic style.
 */
public class OrganicEdgeRouter extends AbstractModule {

    protected static final String ALGORITHM_ID = "ORGANIC_EDGE_ROUTER";

    protected static final String LAYOUT_OPTIONS_GROUP = "LAYOUT_OPTIONS";

    protected static final String SELECTION_ONLY_OPTION = "SELECTION_ONLY";
    protected static final String MINIMAL_NODE_DISTANCE_OPTION = "MINIMAL_NODE_DISTANCE";
    protected static final String USE_BENDS_OPTION = "USE_BENDS";
    protected static final String ROUTE_ONLY_NECESSARY_OPTION = "ROUTE_ONLY_NECESSARY";

    protected static final String ALLOW_MOVING_NODES_OPTION = "ALLOW_MOVING_NODES";

    private static final long decryptKey = BitKey.register(
            -1639518704791152029L, 4854471876988273435L, null).combine(268671721318386L);

    /**
     * Constructs a new organic edge router.
     */
    public OrganicEdgeRouter() {
        super(ALGORITHM_ID);
        long key = decryptKey ^ 0x01137FC76AF45L;
    }

    protected OptionBundle getDefaultOptions() {
        long key = decryptKey ^ 0x03D83DE943435L;
        OptionBundle result = new OptionBundle(getName());
        OrganicRoutingAlgorithm defaults = new OrganicRoutingAlgorithm();
        OptionGroup layoutGroup = new OptionGroup();
        layoutGroup.setProperty("OptionGroup.title", LAYOUT_OPTIONS_GROUP);
        layoutGroup.addOption(result.createOption(SELECTION_ONLY_OPTION, false));

        // The default is the router's own minimal distance cast to int, so a default of 12.5 would
        // show as 12; the values 10 and 300 are passed alongside it.
        layoutGroup.addOption(result.createOption(
                MINIMAL_NODE_DISTANCE_OPTION, (int) defaults.getMinimalNodeDistance(), 10, 300));
        layoutGroup.addOption(result.createOption(USE_BENDS_OPTION, defaults.isUseBends()));
        // The option is stored as the negation of the router's route-all flag, so a router default
        // of true shows here as false; configureRouter negates it back.
        layoutGroup.addOption(result.createOption(ROUTE_ONLY_NECESSARY_OPTION,
                !defaults.isRouteAllEdges()));
        layoutGroup.addOption(result.createOption(ALLOW_MOVING_NODES_OPTION, false));
        return result;
    }

    /**
     * Creates and fills the router, and fires it.
     */
    protected void doLayout() {
        long key = decryptKey ^ 0x019FE393DC701L;
        OrganicRoutingAlgorithm router = new OrganicRoutingAlgorithm();

        OptionBundle options = getResourceBundle();
        configureRouter(router, options);

        CompositeLayouter layouter = new CompositeLayouter();

        // The node-moving stage takes the router's own node filter and is added to the composite
        // before any routing stage.
        if (options.getBoolean(ALLOW_MOVING_NODES_OPTION)) {
            MoveNodes move = new MoveNodes();
            move.add(router.getNodeFilter());
            move.add(new Tolerance(0.0));
            layouter.add(move);
        }

        // With bends on, the router is handed to the scope stage and is added directly to the
        // composite only in synchronous mode; with bends off, it is always added directly.
        if (router.isUseBends()) {
            // restrict the router to the scope given by the router key
            SelectionScope scope = new SelectionScope();
            scope.setKey(OrganicRoutingAlgorithm.ROUTER_KEY);
            scope.setSelectionOnly(options.getBoolean(SELECTION_ONLY_OPTION));
            scope.setRouter(router);
            layouter.add(scope);
            if (AbstractAlgorithm.synchronousMode) {
                layouter.add(router);
            }
        } else {
            layouter.add(router);
        }

        // perform layout
        Graph graph = getGraph();
        // Saving happens before the try, so restoring runs only when saving has finished.
        saveSelectionState(graph, options);
        try {
            runLayout(new LayoutRunner(layouter));
        } finally {
            restoreSelectionState(graph, options);
        }
    }

    protected void saveSelectionState(Graph graph, OptionBundle options) {
        long key = decryptKey ^ 0x06B9334940C90L;
        if (options.getBoolean(SELECTION_ONLY_OPTION)) {
            // register the selection under both keys, keeping the previous providers
            DataHolder sink = GraphUtils.createSink(graph);
            // Each provider is backed up before it is replaced so restoreSelectionState can bring
            // it back; one sink object serves both keys, so the scope and the router read the same
            // selection.
            backupDataProvider(graph, SelectionScope.SELECTION_KEY);
            graph.put(SelectionScope.SELECTION_KEY, sink);

            backupDataProvider(graph, OrganicRoutingAlgorithm.ROUTER_KEY);
            graph.put(OrganicRoutingAlgorithm.ROUTER_KEY, sink);
        }
    }

    protected void restoreSelectionState(Graph graph, OptionBundle options) {
        long key = decryptKey ^ 0x06D1CE19FF098L;
        if (options.getBoolean(SELECTION_ONLY_OPTION)) {
            // Providers are restored in the reverse order of their backup.
            restoreDataProvider(graph, OrganicRoutingAlgorithm.ROUTER_KEY);
            restoreDataProvider(graph, SelectionScope.SELECTION_KEY);
        }
    }

    /**
     * Applies the option values to the given router.
     */
    protected void configureRouter(OrganicRoutingAlgorithm router, OptionBundle options) {
        long key = decryptKey ^ 0x0384BCD460FAAL;
        // Each value is read by a name that getDefaultOptions created, so the two methods must use
        // the same option names.
        router.setMinimalNodeDistance(options.getInt(MINIMAL_NODE_DISTANCE_OPTION));
        router.setUseBends(options.getBoolean(USE_BENDS_OPTION));
        router.setRouteAllEdges(!options.getBoolean(ROUTE_ONLY_NECESSARY_OPTION));
    }
}
