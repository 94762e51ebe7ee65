package app.editor;

/**
 * Where a port style places its port on the node; kept by the node realizer ({@link GraphElement#getLocator}).
 */
public interface PortLocator {
}
