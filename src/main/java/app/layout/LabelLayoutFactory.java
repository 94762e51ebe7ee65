/*
 * Node and edge labels each get create, add and remove methods: a label layout is made from a
 * label box, optionally with a model (and a placement hint for edges), then added to or removed
 * from its node or edge of the owner graph.
 */
package app.layout;

import app.editor.LabelBox;
import app.graph.Edge;
import app.graph.Node;
import strip.LabelModel;
import strip.LabelModelParameter;
import strip.LayoutGraph;

/**
 * Creates, adds and removes the labels of a graph for automatic labeling.
 */
public interface LabelLayoutFactory {
	LayoutGraph owner();

	NodeLabelLayout createLabelLayout(Node node, LabelBox box);

	NodeLabelLayout createLabelLayout(Node node, LabelBox box, LabelModelParameter model);

	void addLabelLayout(Node node, NodeLabelLayout label);

	void removeLabelLayout(Node node, NodeLabelLayout label);

	EdgeLabelLayout createLabelLayout(Edge edge, LabelBox box);

	EdgeLabelLayout createLabelLayout(Edge edge, LabelBox box, LabelModel model, PlacementHint hint);

	void addLabelLayout(Edge edge, EdgeLabelLayout label);

	void removeLabelLayout(Edge edge, EdgeLabelLayout label);
}
