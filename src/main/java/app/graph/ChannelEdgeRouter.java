/*
 * Builds an options page for channel-based orthogonal edge routing and, when route() runs, turns
 * the chosen values into a configured ChannelRouter that is passed to launchLayouter.
 * createLayoutOptions takes its starting values from whichever path finder a fresh ChannelRouter
 * carries, and it ties the grid-spacing and cost fields to enable conditions. route() reads the
 * same page to build either a pattern or a shortest-path finder plus a spacing stage. Around the
 * run it puts a scope data map on the graph under ChannelRouter.SCOPE_KEY and takes it off in a
 * finally block. The scopeInstalled field links installScope to removeScope, so the two must be
 * called in that order on the same instance.
 */
package app.graph;

import app.editor.DataMapStore;
import strip.ChannelPathFinder;
import a.c.m.PatternPathFinder;
import a.c.m.ChannelRouter;
import a.c.m.ChannelSpacingStage;
import a.c.m.ShortestPathFinder;
import a.i.OptionAttributes;
import a.i.AttributeHolder;
import app.option.OptionBundle;
import app.option.OptionConstraints;
import app.option.OptionGroup;

public class ChannelEdgeRouter extends AbstractModule {

    protected static final String ALGORITHM_ID = "CHANNEL_EDGE_ROUTER";

    protected static final String OPTIONS_KEY = "LAYOUT_OPTIONS";

    protected static final String PATHFINDER_KEY = "PATHFINDER";

    protected static final String PATTERN_PATH_FINDER_VALUE = "ORTHOGONAL_PATTERN_PATH_FINDER";

    protected static final String SHORTEST_PATH_FINDER_VALUE = "ORTHOGONAL_SHORTESTPATH_PATH_FINDER";

    protected static final String SCOPE_KEY = "SCOPE";

    protected static final String SCOPE_ALL_EDGES_VALUE = "SCOPE_ALL_EDGES";

    protected static final String SCOPE_SELECTED_EDGES_VALUE = "SCOPE_SELECTED_EDGES";

    protected static final String SCOPE_SELECTED_NODES_VALUE = "SCOPE_AT_SELECTED_NODES";

    protected static final String MINIMUM_DISTANCE_KEY = "MINIMUM_DISTANCE";

    protected static final String ACTIVATE_GRID_ROUTING_KEY = "ACTIVATE_GRID_ROUTING";

    protected static final String GRID_SPACING_KEY = "GRID_SPACING";

    protected static final String COST_KEY = "COST";

    protected static final String BEND_COST_FACTOR_KEY = "BEND_COST_FACTOR";

    protected static final String EDGE_CROSSING_COST_KEY = "EDGE_CROSSING_COST";

    protected static final String NODE_CROSSING_COST_KEY = "NODE_CROSSING_COST";

    /**
     * Set by installScope and cleared by removeScope. It records whether this module put the
     * current scope map into the graph, so removeScope never removes a map that a caller placed
     * there.
     */
    private boolean scopeInstalled;

    public ChannelEdgeRouter() {
        super(ALGORITHM_ID);
        setEnabled(true);
    }

    /**
     * Each field is created on optionPage and then added to the current group. Reassigning widget
     * further down starts the second group, which holds the cost fields.
     */
    protected OptionBundle createLayoutOptions() {
        OptionBundle optionPage = new OptionBundle(getModuleName());

        OptionConstraints constraints = new OptionConstraints(optionPage);

        OptionGroup widget;

        ChannelRouter defaultRouter = new ChannelRouter();

        double minimumDistance;
        boolean gridActivated;
        double gridSpacing;
        double bendCostFactor;
        double edgeCrossingCost;
        double nodeCrossingCost;

        // A fresh ChannelRouter is created only to read its default path finder, so the page opens with that
        // finder's own settings.
        if (defaultRouter.getPathFinder() instanceof PatternPathFinder) {
            PatternPathFinder pathFinder = (PatternPathFinder) defaultRouter.getPathFinder();
            minimumDistance = pathFinder.getMinDistance();
            gridActivated = pathFinder.isGridRouting();
            gridSpacing = pathFinder.getGridSpacing();
            bendCostFactor = pathFinder.getBendCost();
            edgeCrossingCost = pathFinder.getEdgeCrossingCost();
            nodeCrossingCost = pathFinder.getNodeCrossingCost();
        }
        else if (defaultRouter.getPathFinder() instanceof ShortestPathFinder) {
            ShortestPathFinder pathFinder = (ShortestPathFinder) defaultRouter.getPathFinder();
            minimumDistance = pathFinder.getMinDistance();
            gridActivated = pathFinder.isGridRouting();
            gridSpacing = pathFinder.getGridSpacing();
            // ShortestPathFinder exposes no cost values, so fixed defaults fill the cost fields; these float
            // literals widen to double.
            bendCostFactor = 1.0f;
            edgeCrossingCost = 5.0f;
            nodeCrossingCost = 50.0f;
        }
        else {
            minimumDistance = 10.0f;
            gridActivated = true;
            gridSpacing = 20.0f;
            bendCostFactor = 1.0f;
            edgeCrossingCost = 5.0f;
            nodeCrossingCost = 20.0f;
        }

        // Decides the default index of the path-finder choice. The value 1 selects
        // SHORTEST_PATH_FINDER_VALUE and the value 0 selects the pattern finder, so the choice
        // opens on the finder the router uses by default.
        boolean isShortestPath = defaultRouter.getPathFinder() instanceof ShortestPathFinder;

        widget = new OptionGroup();
        widget.setProperty("OptionGroup.title", OPTIONS_KEY);

        AttributeHolder optionRouting = widget.addOption(optionPage.addChoice(PATHFINDER_KEY, new String[] { PATTERN_PATH_FINDER_VALUE, SHORTEST_PATH_FINDER_VALUE },
                isShortestPath ? 1 : 0));
        // The scope choice starts at index 0, which is all edges.
        widget.addOption(optionPage.addChoice(SCOPE_KEY,
                new String[] { SCOPE_ALL_EDGES_VALUE, SCOPE_SELECTED_EDGES_VALUE, SCOPE_SELECTED_NODES_VALUE }, 0));

        AttributeHolder minimumDistanceItem = widget.addOption(optionPage.addDouble(MINIMUM_DISTANCE_KEY, minimumDistance));

        if (isShortestPath) {
            // The 4.0 setting is added only when the default finder is ShortestPathFinder.
            minimumDistanceItem.setAttribute(OptionAttributes.MINIMUM, new Double(4.0));
        }

        AttributeHolder optionActivateGridRouting = widget.addOption(optionPage.addBool(ACTIVATE_GRID_ROUTING_KEY, gridActivated));
        AttributeHolder gridSpacingItem = widget.addOption(optionPage.addDouble(GRID_SPACING_KEY, gridSpacing));
        // Unlike the minimum-distance floor, the 2.0 floor on grid spacing applies whichever
        // finder is the default.
        gridSpacingItem.setAttribute(OptionAttributes.MINIMUM, new Double(2.0));

        // The grid spacing field can be edited only while grid routing is checked.
        constraints.enableWhenEquals(optionActivateGridRouting, Boolean.TRUE, gridSpacingItem);

        widget = new OptionGroup();
        widget.setProperty("OptionGroup.title", COST_KEY);
        AttributeHolder optionBendCostFactor = widget.addOption(optionPage.addDouble(BEND_COST_FACTOR_KEY, bendCostFactor));
        AttributeHolder optionEdgeCrossingCost = widget.addOption(optionPage.addDouble(EDGE_CROSSING_COST_KEY, edgeCrossingCost));
        AttributeHolder optionNodeCrossingCost = widget.addOption(optionPage.addDouble(NODE_CROSSING_COST_KEY, nodeCrossingCost));

        // The three cost fields can be edited only while the pattern finder is chosen.
        // configureShortestPathRouter still reads the edge crossing cost from the page whatever
        // state that field is in.
        constraints.enableWhenEquals(optionRouting, PATTERN_PATH_FINDER_VALUE, optionBendCostFactor);
        constraints.enableWhenEquals(optionRouting, PATTERN_PATH_FINDER_VALUE, optionEdgeCrossingCost);
        constraints.enableWhenEquals(optionRouting, PATTERN_PATH_FINDER_VALUE, optionNodeCrossingCost);

        return optionPage;
    }

    @Override
    protected void route() {
        // A new router is built on every call, so path-finder and spacing settings from an earlier
        // run do not carry over.
        ChannelRouter edgeRouter = new ChannelRouter();

        OptionBundle optionPage = getLayoutOptions();

        setupRouting(edgeRouter, optionPage);

        DataMapStore layoutContext = getGraph();
        // The scope map has to be in place before launchLayouter runs, because the finder and the
        // spacing stage are both keyed to ChannelRouter.SCOPE_KEY in setupRouting.
        installScope(layoutContext, optionPage);

        // The finally block removes the scope map even if launchLayouter throws, so the graph does
        // not keep a scope left over from a failed run.
        try {
            launchLayouter(edgeRouter);
        }
        finally {
            removeScope(layoutContext, optionPage);
        }

    }

    protected void installScope(DataMapStore layoutContext, OptionBundle optionPage) {
        // A scope listener is installed only when the layout context holds nothing under ChannelRouter.SCOPE_KEY yet;
        // one placed there by a caller is left as is, and detaching then does nothing.
        scopeInstalled = layoutContext.getDataMap(ChannelRouter.SCOPE_KEY) == null;

        if (scopeInstalled) {
            // Only the first two values are matched explicitly. Any other selected value,
            // including SCOPE_SELECTED_NODES_VALUE, leads to SelectedNodesScope.
            if (optionPage.getSelectedValue(SCOPE_KEY).equals(SCOPE_ALL_EDGES_VALUE)) {
                layoutContext.setDataMap(ChannelRouter.SCOPE_KEY, new AllEdgesScope(this));
            } else if (optionPage.getSelectedValue(SCOPE_KEY).equals(SCOPE_SELECTED_EDGES_VALUE)) {
                layoutContext.setDataMap(ChannelRouter.SCOPE_KEY, new SelectedEdgesScope(this, layoutContext));
            } else {
                layoutContext.setDataMap(ChannelRouter.SCOPE_KEY, new SelectedNodesScope(this, layoutContext));
            }
        }
    }

    protected void removeScope(DataMapStore layoutContext, OptionBundle optionPage) {
        // The flag is cleared before the map is removed, so a second call does nothing until
        // installScope runs again.
        if (scopeInstalled) {
            scopeInstalled = false;
            layoutContext.removeDataMap(ChannelRouter.SCOPE_KEY);
        }
    }

    /**
     * The chosen finder and the spacing stage each receive their own copy of the minimum distance
     * and grid values read from the page.
     */
    protected void setupRouting(ChannelRouter edgeRouter, OptionBundle optionPage) {
        ChannelPathFinder concreteRouter;
        if (optionPage.getSelectedValue(PATHFINDER_KEY).equals(PATTERN_PATH_FINDER_VALUE)) {
            PatternPathFinder routingPattern = new PatternPathFinder();
            configurePatternRouter(routingPattern, optionPage);
            concreteRouter = routingPattern;
        } else {
            ShortestPathFinder routingShortestPath = new ShortestPathFinder();
            configureShortestPathRouter(routingShortestPath, optionPage);
            concreteRouter = routingShortestPath;
        }

        edgeRouter.setPathFinder(concreteRouter);

        // Second stage, configured with the same distance and grid options
        ChannelSpacingStage routingSpacing = new ChannelSpacingStage();
        // The stage reads the same scope key as the finder, so it acts on the same set of edges.
        routingSpacing.setKey(ChannelRouter.SCOPE_KEY);
        routingSpacing.setMinDistance(optionPage.getDouble(MINIMUM_DISTANCE_KEY));
        routingSpacing.setGridRouting(optionPage.getBoolean(ACTIVATE_GRID_ROUTING_KEY));
        routingSpacing.setGridSpacing(optionPage.getDouble(GRID_SPACING_KEY));

        edgeRouter.setSpacingStage(routingSpacing);
    }

    private void configureShortestPathRouter(ShortestPathFinder routingShortestPath, OptionBundle optionPage) {
        routingShortestPath.setKey(ChannelRouter.SCOPE_KEY);
        // The int casts truncate the values. For example, a minimum distance of 10.7 becomes 10
        // and a grid spacing of 20.9 becomes 20. The bend and node crossing costs from the page
        // are not applied to this finder.
        routingShortestPath.setMinDistance((int) optionPage.getDouble(MINIMUM_DISTANCE_KEY));
        routingShortestPath.setGridRouting(optionPage.getBoolean(ACTIVATE_GRID_ROUTING_KEY));
        routingShortestPath.setGridSpacing((int) optionPage.getDouble(GRID_SPACING_KEY));
        routingShortestPath.setEdgeCrossingCost(optionPage.getDouble(EDGE_CROSSING_COST_KEY));
    }

    private void configurePatternRouter(PatternPathFinder routingPattern, OptionBundle optionPage) {
        // Every value passes through at double precision.
        routingPattern.setKey(ChannelRouter.SCOPE_KEY);
        routingPattern.setMinDistance(optionPage.getDouble(MINIMUM_DISTANCE_KEY));
        routingPattern.setGridRouting(optionPage.getBoolean(ACTIVATE_GRID_ROUTING_KEY));
        routingPattern.setGridSpacing(optionPage.getDouble(GRID_SPACING_KEY));
        routingPattern.setBendCost(optionPage.getDouble(BEND_COST_FACTOR_KEY));
        routingPattern.setEdgeCrossingCost(optionPage.getDouble(EDGE_CROSSING_COST_KEY));
        routingPattern.setNodeCrossingCost(optionPage.getDouble(NODE_CROSSING_COST_KEY));
        // The detour cost has no field on the page and is always set to 0.0.
        routingPattern.setDetourCost(0.0);
    }
}
