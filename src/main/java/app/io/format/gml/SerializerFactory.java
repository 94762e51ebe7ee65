package app.io.format.gml;

/**
 * Creates the serializers that write a graph as GML structure.
 */
public interface SerializerFactory {
	GraphSerializer createSerializer();
}
