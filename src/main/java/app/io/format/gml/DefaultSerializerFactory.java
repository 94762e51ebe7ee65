package app.io.format.gml;

/**
 * Writes graphs with the plain {@link GraphSerializer}.
 */
public class DefaultSerializerFactory implements SerializerFactory {
	public GraphSerializer createSerializer() { return new GraphSerializer(); }
}
