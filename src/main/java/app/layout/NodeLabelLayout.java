package app.layout;

/**
 * A node label as layouts see it.
 */
public interface NodeLabelLayout {
}
