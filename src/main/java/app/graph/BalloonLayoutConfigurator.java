/*
 * Builds the user-facing option bundle for a balloon layout and turns the chosen options into a
 * configured BalloonLayouter that is applied to the current graph. createDefaultOptions declares a
 * general section and a labeling section, taking most defaults from a freshly constructed
 * BalloonLayouter so they match the layouter's own defaults. applyLayoutSettings reads the
 * inherited settings, configures a new layouter through configureBalloonLayouter, and rewrites
 * label models on the inherited graph. It then hands the layouter to applyTo. The option key
 * constants are the shared vocabulary between both phases, so a renamed or removed key must change
 * in both places.
 */
package app.graph;

import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import app.editor.Cell;
import app.editor.EdgeLabelLayoutHolder;
import app.editor.NodeLabel;
import app.editor.FreeLabelModel;
import app.editor.FreeLabelModelParameter;
import app.editor.Graph;
import app.editor.EdgeLabel;
import app.layout.AnchorParameter;
import app.layout.BundleDescriptor;
import app.layout.BundlingStyle;
import app.layout.CoreLayouter;
import strip.LabelModel;
import strip.LabelModelParameter;
import app.layout.PositionLabelModel;
import app.layout.layouter.BalloonLayouter;
import app.layout.layouter.RouterSet;
import app.layout.router.OrganicRouter;
import app.layout.index.Router;
import app.option.OptionBundle;
import app.option.OptionConstraints;
import app.option.OptionItem;

/**
 * Configures the balloon layout algorithm.
 */
public class BalloonLayoutConfigurator extends AbstractModule {

    /**
     * Algorithm name passed to the base constructor.
     */
    protected static final String BALLOON_ALGORITHM = "BALLOON";

    // Section BalloonLayout
    protected static final String GENERAL_SECTION = "GENERAL";
    /**
     * A selection option to configure the root node policy of the balloon layouter.
     */
    protected static final String ROOT_NODE_POLICY_KEY = "ROOT_NODE_POLICY";
    /**
     * The three root policy choices map in this order to root policy bytes 0, 1 and 2 in
     * configureBalloonLayouter; any value other than the first two falls through to 2.
     */
    protected static final String DIRECTED_ROOT_POLICY = "DIRECTED_ROOT";
    protected static final String CENTER_ROOT_POLICY = "CENTER_ROOT";
    protected static final String WEIGHTED_CENTER_ROOT_POLICY = "WEIGHTED_CENTER_ROOT";
    /**
     * A selection option to configure the routing style of non-tree edges.
     */
    protected static final String NON_TREE_EDGE_ROUTING_KEY = "ROUTING_STYLE_FOR_NON_TREE_EDGES";
    /**
     * Routing styles for non-tree edges; ROUTE_BUNDLED also enables the bundling strength option
     * through a constraint.
     */
    protected static final String ROUTE_ORGANIC_STYLE = "ROUTE_ORGANIC";
    protected static final String ROUTE_ORTHOGONAL_STYLE = "ROUTE_ORTHOGONAL";
    protected static final String ROUTE_STRAIGHTLINE_STYLE = "ROUTE_STRAIGHTLINE";
    protected static final String ROUTE_BUNDLED_STYLE = "ROUTE_BUNDLED";
    /**
     * A boolean option to configure whether only selected parts of the graph must be laid-out.
     */
    protected static final String ACT_ON_SELECTION_ONLY_KEY = "ACT_ON_SELECTION_ONLY";
    /**
     * A number option to configure the preferred child wedge of the balloon layouter
     */
    protected static final String PREFERRED_CHILD_WEDGE_KEY = "PREFERRED_CHILD_WEDGE";
    /**
     * A number option to configure the preferred root wedge of the balloon layouter.
     */
    protected static final String PREFERRED_ROOT_WEDGE_KEY = "PREFERRED_ROOT_WEDGE";
    /**
     * A number option to configure the minimal edge length.
     */
    protected static final String MINIMAL_EDGE_LENGTH_KEY = "MINIMAL_EDGE_LENGTH";
    /**
     * A number option to configure the compactness factor of the balloon layouter.
     */
    protected static final String COMPACTNESS_FACTOR_KEY = "COMPACTNESS_FACTOR";
    /**
     * A boolean option to configure whether nodes may overlap.
     */
    protected static final String ALLOW_OVERLAPS_KEY = "ALLOW_OVERLAPS";
    /**
     * A boolean option to configure whether the layout starts from the current sketch.
     */
    protected static final String FROM_SKETCH_KEY = "FROM_SKETCH";
    /**
     * A boolean option to configure whether children are placed interleaved.
     */
    protected static final String PLACE_CHILDREN_INTERLEAVED_KEY = "PLACE_CHILDREN_INTERLEAVED";
    /**
     * A boolean option to configure whether chains are straightened.
     */
    protected static final String STRAIGHTEN_CHAINS_KEY = "STRAIGHTEN_CHAINS";
    /**
     * A number option to configure the strength of the edge bundling of non-tree edges.
     */
    protected static final String EDGE_BUNDLING_STRENGTH_KEY = "EDGE_BUNDLING_STRENGTH";

    // options for labeling
    protected static final String LABELING_SECTION = "LABELING";
    /**
     * Node labeling style selection; its default index 3 picks
     * NODE_LABELING_STYLE_CONSIDER_CURRENT_POSITION.
     */
    protected static final String NODE_LABELING_STYLE_KEY = "NODE_LABELING_STYLE";
    /**
     * The NONE style matches no branch in configureBalloonLayouter, so labeling and
     * current-position both stay at their reset value of false.
     */
    protected static final String NODE_LABELING_STYLE_NONE_VALUE = "NODE_LABELING_STYLE_NONE";
    protected static final String NODE_LABELING_STYLE_HORIZONTAL_VALUE = "NODE_LABELING_STYLE_HORIZONTAL";
    protected static final String NODE_LABELING_STYLE_RAYLIKE_LEAVES_VALUE = "NODE_LABELING_STYLE_RAYLIKE_LEAVES";
    protected static final String NODE_LABELING_STYLE_CURRENT_POSITION_VALUE = "NODE_LABELING_STYLE_CONSIDER_CURRENT_POSITION";
    /**
     * Boolean option, default true, that both sets the layouter's integrated edge labeling flag
     * and triggers replacement of edge label models on the graph.
     */
    protected static final String INTEGRATED_EDGE_LABELING_KEY = "INTEGRATED_EDGE_LABELING";

    /**
     * The module is enabled as soon as it is constructed.
     */
    public BalloonLayoutConfigurator() {
        super(BALLOON_ALGORITHM);
        setEnabled(true);
    }

    /**
     * Options are added section by section in display order; numeric options carry inclusive min
     * and max bounds, and the defaults are read from a throwaway BalloonLayouter instance.
     */
    protected OptionBundle createDefaultOptions() {
        OptionBundle op = new OptionBundle(getName());
        BalloonLayouter balloonLayouter = new BalloonLayouter();

        // add controls for the balloon algorithm
        op.addSection(GENERAL_SECTION);
        // Index 0 makes the directed root policy the default.
        op.addOption(ROOT_NODE_POLICY_KEY, new String[]{DIRECTED_ROOT_POLICY, CENTER_ROOT_POLICY,
                        WEIGHTED_CENTER_ROOT_POLICY}, 0);

        // The routing item is kept so the constraint below can watch its selection; index 0 makes
        // organic routing the default.
        OptionItem routing = op.addOption(NON_TREE_EDGE_ROUTING_KEY, new String[]{ROUTE_ORGANIC_STYLE, ROUTE_ORTHOGONAL_STYLE,
                ROUTE_STRAIGHTLINE_STYLE, ROUTE_BUNDLED_STYLE}, 0);
        // Strength defaults to 0.99 within 0 to 1 and is enabled only while the routing selection
        // is ROUTE_BUNDLED.
        OptionItem strength = op.addOption(EDGE_BUNDLING_STRENGTH_KEY, 0.99d, 0d, 1d);
        OptionConstraints deps = new OptionConstraints(op);
        deps.enables(deps.whenSelected(routing, ROUTE_BUNDLED_STYLE), strength);

        op.addOption(ACT_ON_SELECTION_ONLY_KEY, false);
        // The child wedge is capped at 359 degrees while the root wedge may reach 360.
        op.addOption(PREFERRED_CHILD_WEDGE_KEY, balloonLayouter.getPreferredChildWedge(), 1, 359);
        op.addOption(PREFERRED_ROOT_WEDGE_KEY, balloonLayouter.getPreferredRootWedge(), 1, 360);
        op.addOption(MINIMAL_EDGE_LENGTH_KEY, balloonLayouter.getMinimalEdgeLength(), 10, 400);
        op.addOption(COMPACTNESS_FACTOR_KEY, balloonLayouter.getCompactnessFactor(), 0.1d, 0.9d);
        op.addOption(ALLOW_OVERLAPS_KEY, balloonLayouter.isAllowOverlaps());
        op.addOption(FROM_SKETCH_KEY, balloonLayouter.isFromSketch());
        // The layouter stores interleaving as a byte, so the option is true only when that byte is
        // 1; configureBalloonLayouter converts it back to 1 or 0.
        op.addOption(PLACE_CHILDREN_INTERLEAVED_KEY, balloonLayouter.getChildrenInterleaved() == 1);
        op.addOption(STRAIGHTEN_CHAINS_KEY, balloonLayouter.isStraightenChains());
        // section labeling
        op.addSection(LABELING_SECTION);
        op.addOption(INTEGRATED_EDGE_LABELING_KEY, true);
        op.addOption(NODE_LABELING_STYLE_KEY, new String[]{NODE_LABELING_STYLE_NONE_VALUE,
                NODE_LABELING_STYLE_HORIZONTAL_VALUE, NODE_LABELING_STYLE_RAYLIKE_LEAVES_VALUE, NODE_LABELING_STYLE_CURRENT_POSITION_VALUE},
                3);

        return op;
    }

    /**
     * Label models are rewritten on the graph before applyTo, so the graph already carries the
     * replacement models when the layouter is applied.
     */
    protected void applyLayoutSettings() {
        // create layouter
        BalloonLayouter balloonLayouter = new BalloonLayouter();
        OptionBundle op = getSettings();

        // configure layouter
        configureBalloonLayouter(balloonLayouter, op);

        // configure graph
        applyLabelingToGraph(getGraph(), op);

        // apply to the graph
        applyTo(balloonLayouter);
    }

    /**
     * Both label rewrites change the graph in place and depend on the current option values.
     */
    private void applyLabelingToGraph(Graph g, OptionBundle op) {
        // bring the graph into the right state: replace label models the layouter cannot handle
        if (op.getBoolean(INTEGRATED_EDGE_LABELING_KEY)) {
            integrateEdgeLabels(g);
        }
        // Only the raylike-leaves style rewrites node label models; the horizontal style enables
        // layouter labeling but leaves node label models unchanged.
        if (NODE_LABELING_STYLE_RAYLIKE_LEAVES_VALUE.equals(op.getSelectedItem(NODE_LABELING_STYLE_KEY))) {
            integrateNodeLabels(g);
        }
    }

    /**
     * The core is cast to CoreLayouter and given the TREE_EDGES flag before any other setting.
     */
    protected void configureBalloonLayouter(BalloonLayouter balloonLayouter, OptionBundle op) {
        ((CoreLayouter) balloonLayouter.getCore()).setFlags(CoreLayouter.TREE_EDGES);
        // Example: with CENTER_ROOT selected, the first test fails, the second matches, and the
        // root policy becomes 1.
        if (op.getSelectedValue(ROOT_NODE_POLICY_KEY).equals(DIRECTED_ROOT_POLICY)) {
            balloonLayouter.setRootPolicy((byte) 0);
        } else if (op.getSelectedValue(ROOT_NODE_POLICY_KEY).equals(CENTER_ROOT_POLICY)) {
            balloonLayouter.setRootPolicy((byte) 1);
        } else {
            // WEIGHTED_CENTER_ROOT_POLICY
            balloonLayouter.setRootPolicy((byte) 2);
        }

        // Wedge, edge length and compactness values come straight from the bounded options, for
        // example a compactness within 0.1 to 0.9.
        balloonLayouter.setPreferredChildWedge(op.getInt(PREFERRED_CHILD_WEDGE_KEY));
        balloonLayouter.setPreferredRootWedge(op.getInt(PREFERRED_ROOT_WEDGE_KEY));

        balloonLayouter.setMinimalEdgeLength(op.getInt(MINIMAL_EDGE_LENGTH_KEY));
        balloonLayouter.setCompactnessFactor(op.getDouble(COMPACTNESS_FACTOR_KEY));
        balloonLayouter.setAllowOverlaps(op.getBoolean(ALLOW_OVERLAPS_KEY));
        balloonLayouter.setFromSketch(op.getBoolean(FROM_SKETCH_KEY));

        // Copies the boolean option into the layouter flag, true or false.
        if (op.getBoolean(INTEGRATED_EDGE_LABELING_KEY)) {
            balloonLayouter.setIntegratedEdgeLabeling(true);
        } else {
            balloonLayouter.setIntegratedEdgeLabeling(false);
        }
        balloonLayouter.setStraightenChains(op.getBoolean(STRAIGHTEN_CHAINS_KEY));
        // Boolean option mapped back to the layouter's byte form: true gives 1, false gives 0.
        balloonLayouter.setChildrenInterleaved(op.getBoolean(PLACE_CHILDREN_INTERLEAVED_KEY)
                ? (byte) 1 : (byte) 0);

        // configure labeling
        balloonLayouter.setLabelingEnabled(false);
        // Both labeling flags start false so each style turns on only what it needs; for example,
        // CONSIDER_CURRENT_POSITION leaves labeling disabled and sets only the current-position
        // flag.
        balloonLayouter.setConsiderCurrentPosition(false);
        String labelingStyle = op.getSelectedItem(NODE_LABELING_STYLE_KEY);
        // Raylike leaves enables labeling with style byte 1; horizontal enables it with style byte
        // 2.
        if (NODE_LABELING_STYLE_RAYLIKE_LEAVES_VALUE.equals(labelingStyle)) {
            balloonLayouter.setLabelingEnabled(true);
            // raylike leaves
            balloonLayouter.setLabelingStyle((byte) 1);
        } else if (NODE_LABELING_STYLE_CURRENT_POSITION_VALUE.equals(labelingStyle)) {
            balloonLayouter.setConsiderCurrentPosition(true);
        } else if (NODE_LABELING_STYLE_HORIZONTAL_VALUE.equals(labelingStyle)) {
            balloonLayouter.setLabelingEnabled(true);
            // horizontal
            balloonLayouter.setLabelingStyle((byte) 2);
        }

        // Restricts the layout to the selected part of the graph when the option is set.
        balloonLayouter.setActOnSelectionOnly(op.getBoolean(ACT_ON_SELECTION_ONLY_KEY));

        // configure router
        RouterSet rs = new RouterSet();
        // The router set is attached to the layouter first; routers are then added to the same
        // object, so the order does not lose them.
        balloonLayouter.setRouting(rs);
        // Organic routing adds an OrganicRouter and uses OrganicRouter.DEFAULT as the default
        // router.
        if (ROUTE_ORGANIC_STYLE.equals(op.getSelectedValue(NON_TREE_EDGE_ROUTING_KEY))) {
            rs.addRouter(new OrganicRouter());
            rs.setDefaultRouter(OrganicRouter.DEFAULT);
        } else if (ROUTE_ORTHOGONAL_STYLE.equals(op.getSelectedValue(NON_TREE_EDGE_ROUTING_KEY))) {
            // Orthogonal routing configures one Router, sets the built result as the default
            // router, and also registers the Router itself.
            Router r = new Router();
            r.setOrthogonal(true);
            r.setMode((byte) 2);
            rs.setDefaultRouter(r.build());
            rs.addRouter(r);
        } else if (ROUTE_STRAIGHTLINE_STYLE.equals(op.getSelectedValue(NON_TREE_EDGE_ROUTING_KEY))) {
            // Straight-line routing only registers the set's own straight router and sets no
            // default router.
            rs.addRouter(rs.getStraightRouter());
        } else if (ROUTE_BUNDLED_STYLE.equals(op.getSelectedValue(NON_TREE_EDGE_ROUTING_KEY))) {
            // Bundled routing marks a new descriptor as bundled, applies the chosen strength from
            // 0 to 1, and routes with the straight router.
            BundlingStyle bundling = rs.getBundling();
            BundleDescriptor descriptor = new BundleDescriptor();
            descriptor.setBundled(true);
            bundling.setDescriptor(descriptor);
            bundling.setStrength(op.getDouble(EDGE_BUNDLING_STRENGTH_KEY));
            rs.addRouter(rs.getStraightRouter());
        }
    }

    /**
     * Visits every label of every edge; a label whose model is not a PositionLabelModel or
     * FreeLabelModel gets a new FreeLabelModel with its default parameter, and other labels keep
     * their model.
     */
    private void integrateEdgeLabels(Graph g) {
        for (EdgeCursor ec = g.getEdgeCursor(); ec.ok(); ec.next()) {
            final EdgeLabelLayoutHolder labelHolder = g.getEdgeLabelHolder(ec.getRawEdge());
            for (int i = 0; i < labelHolder.labelCount(); i++) {
                final EdgeLabel label = labelHolder.getLabelOwner(i);
                final boolean integratedLabel = isIntegratedEdgeLabelModel(label.getModel());
                if (!integratedLabel) {
                    // replace the label model with a free label model
                    FreeLabelModel model = new FreeLabelModel();
                    label.setModel(model, model.defaultParameter());
                }
            }
        }
    }

    /**
     * Lists the two edge label model types left untouched by integrateEdgeLabels.
     */
    private static boolean isIntegratedEdgeLabelModel(LabelModel model) {
        return (model instanceof PositionLabelModel)
                || (model instanceof FreeLabelModel);
    }

    /**
     * Visits every label of every node, testing the label's parameter rather than its model, and
     * replaces any parameter that is neither AnchorParameter nor FreeLabelModelParameter with a
     * new FreeLabelModelParameter.
     */
    private void integrateNodeLabels(final Graph g) {
        for (NodeCursor nc = g.getNodeCursor(); nc.ok(); nc.next()) {
            final Cell nodeCell = g.getNodeCell(nc.getRawNode());
            for (int i = 0; i < nodeCell.labelCount(); ++i) {
                NodeLabel label = nodeCell.getLabelRef(i);
                final boolean integratedLabel = isIntegratedNodeLabelModel(label.getParameter());
                if (!integratedLabel) {
                    FreeLabelModelParameter parameter = new FreeLabelModelParameter();
                    label.setModel(parameter, parameter.defaultParameter());
                }
            }
        }
    }

    /**
     * Lists the two node label parameter types left untouched by integrateNodeLabels.
     */
    private static boolean isIntegratedNodeLabelModel(LabelModelParameter parameter) {
        return (parameter instanceof AnchorParameter)
                || (parameter instanceof FreeLabelModelParameter);
    }
}
