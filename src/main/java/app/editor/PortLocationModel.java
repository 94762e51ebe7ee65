package app.editor;

/**
 * A model of where a port lies on its node; GraphML handlers write and read it.
 */
public interface PortLocationModel {
}
