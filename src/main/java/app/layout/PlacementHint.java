package app.layout;

/**
 * Where automatic labeling should prefer to put an edge label.
 */
public class PlacementHint {
}
