package app.sort.model;

/**
 * A stored placement of a label: see {@link ParameterPlacement} and {@link PositionPlacement}.
 */
public abstract class LabelPlacement {
}
