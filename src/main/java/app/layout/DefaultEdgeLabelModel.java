package app.layout;

/**
 * The edge label model layouts use when none is given: labels along the edge path.
 */
public class DefaultEdgeLabelModel extends app.editor.EdgeLabelModel {
}
