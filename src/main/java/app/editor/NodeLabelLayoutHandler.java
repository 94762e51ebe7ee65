/*
 * Routes generic label layout calls to this editor's Graph: node labels go to the node's Cell and
 * edge labels to the edge's EdgeLabelLayoutHolder, both looked up in the graph given at
 * construction. Create methods obtain a fresh label from that owner, size it from the given box,
 * and let a label model derive placement from the current node or edge geometry.
 */
package app.editor;

import java.awt.Insets;

import app.editor.LabelBox;
import app.graph.Edge;
import app.graph.Node;
import app.layout.DefaultEdgeLabelModel;
import app.layout.DefaultNodeLabelModel;
import app.layout.EdgeLabelLayout;
import strip.LabelModel;
import app.layout.LabelLayoutFactory;
import strip.LayoutGraph;
import app.layout.NodeLabelLayout;
import strip.LabelModelParameter;
import app.layout.PlacementHint;

/**
 * Maps label layout calls onto a Graph. Node labels must be NodeLabel and edge labels must be
 * EdgeLabel; any other type is rejected with IllegalArgumentException.
 */
class NodeLabelLayoutHandler implements LabelLayoutFactory {

    /**
     * Every lookup goes through this graph; owner() returns it and each method casts it back to
     * Graph.
     */
    private final Graph graphInstance;

    private NodeLabelLayoutHandler(final Graph g) {
        super();
        graphInstance = g;
    }

    public LayoutGraph owner() {
        return graphInstance;
    }

    public void addLabelLayout(final Node node, final NodeLabelLayout locator) {
        if (!(locator instanceof NodeLabel)) {
            throw new IllegalArgumentException(locator + " is not instance of y.view.NodeLabel");
        }
        final NodeLabel nlc = (NodeLabel) locator;
        // The duplicate check uses the label's current owner, not the target Cell; a label with no
        // owner skips it.
        Cell cpg = nlc.getOwner();
        if (cpg != null) {
            for (int i = 0, len = cpg.labelCount(); i < len; i++) {
                if (cpg.getLabel(i) == nlc) {
                    throw new IllegalArgumentException("NodeLabelLayout already added!");
                }
            }
        }
        final Graph g = (Graph) owner();
        cpg = g.getCell(node);
        cpg.addLabel(nlc);
    }

    /**
     * No membership check here; the effect of removing a label the Cell lacks depends on
     * Cell.removeLabel.
     */
    public void removeLabelLayout(final Node node, final NodeLabelLayout locator) {
        if (locator instanceof NodeLabel) {
            final Graph g = (Graph) owner();
            final Cell cpg = g.getCell(node);
            cpg.removeLabel((NodeLabel) locator);
            return;
        }
        throw new IllegalArgumentException(locator + " is not instance of y.view.NodeLabel");
    }

    public NodeLabelLayout createLabelLayout(final Node node, final LabelBox position) {
        return createLabelLayout(node, position, new DefaultNodeLabelModel());
    }

    public NodeLabelLayout createLabelLayout(final Node node, final LabelBox position, final LabelModelParameter placer) {
        final Graph g = (Graph) owner();
        final Cell cpg = g.getCell(node);
        final NodeLabel nlc = cpg.createLabel();
        // Applied in the same order for edge labels: size mode, empty insets, then the box's width
        // and height as content size.
        nlc.setSizeMode((byte) 4);
        nlc.setInsets(new Insets(0, 0, 0, 0));
        nlc.setContentSize(position.getWidth(), position.getHeight());
        // The placement parameter is computed once from the box and the node's layout at creation
        // time.
        final Object params = placer.createParameter(position, g.getNodeLayout(node));
        nlc.setModel(placer, params);
        return nlc;
    }

    public void addLabelLayout(final Edge edge, final EdgeLabelLayout locator) {
        if (!(locator instanceof EdgeLabel)) {
            throw new IllegalArgumentException(locator + " is not instance of y.view.EdgeLabel");
        }
        final EdgeLabel elc = (EdgeLabel) locator;
        // As for nodes, duplicates are detected only in the label's current owner.
        EdgeLabelLayoutHolder hel = elc.getOwner();
        if (hel != null) {
            for (int i = 0, len = hel.labelCount(); i < len; i++) {
                if (hel.getLabel(i) == elc) {
                    throw new IllegalArgumentException("EdgeLabelLayout already added!");
                }
            }
        }
        final Graph g = (Graph) owner();
        hel = g.getHolder(edge);
        hel.addLabel(elc);
    }

    public void removeLabelLayout(final Edge edge, final EdgeLabelLayout locator) {
        if (locator instanceof EdgeLabel) {
            final Graph g = (Graph) owner();
            final EdgeLabelLayoutHolder hel = g.getHolder(edge);
            hel.removeLabel((EdgeLabel) locator);
        } else {
            throw new IllegalArgumentException(locator + " is not instance of y.view.EdgeLabel");
        }
    }

    public EdgeLabelLayout createLabelLayout(final Edge edge, final LabelBox position) {
        // A null placement hint means the new label keeps whatever hint it was created with.
        return createLabelLayout(edge, position, new DefaultEdgeLabelModel(), null);
    }

    public EdgeLabelLayout createLabelLayout(final Edge edge, final LabelBox position, final LabelModel model, final PlacementHint lac) {
        final Graph g = (Graph) owner();
        final EdgeLabelLayoutHolder hel = g.getHolder(edge);
        final EdgeLabel elc = hel.createLabel();
        elc.setSizeMode((byte) 4);
        elc.setInsets(new Insets(0, 0, 0, 0));
        elc.setContentSize(position.getWidth(), position.getHeight());

        // Edge parameters also need the current shapes of the source and target nodes.
        final Object params = model.createParameter(position, g.getEdgeLayout(edge),
                g.getNodeShape(edge.source()), g.getNodeShape(edge.target()));
        elc.setModel(model, params);
        if (lac != null) {
            elc.setPlacementHint(lac);
        }
        return elc;
    }

    /**
     * Constructor for package code; the tag is ignored and only the graph is kept.
     */
    NodeLabelLayoutHandler(final Graph g, final AccessMarker tag) {
        this(g);
    }
}
