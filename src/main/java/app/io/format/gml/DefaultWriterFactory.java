package app.io.format.gml;

/**
 * Writes graphs with the plain {@link GraphSerializer}.
 */
public class DefaultWriterFactory implements WriterFactory {
	public GraphSerializer createSerializer() { return new GraphSerializer(); }
}
