package strip;

/**
 * An object that takes part in a layout run, such as the port hand-over around it.
 */
public interface LayoutModel {
}
