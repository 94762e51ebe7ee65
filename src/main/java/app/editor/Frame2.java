package app.editor;

/**
 * Optional part of an edge tool context ({@link ConfigRegistry}), stored and returned by its class.
 */
public interface Frame2 {
}
