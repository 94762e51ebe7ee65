package app.io.format.graphml.core;

/**
 * A GraphML extension registered with {@link GraphmlIo#addHandler}: an
 * {@link app.io.format.graphml.output.OutputHandler}, an
 * {@link app.io.format.graphml.input.InputHandler} or both.
 */
public interface GraphmlHandler {
}
