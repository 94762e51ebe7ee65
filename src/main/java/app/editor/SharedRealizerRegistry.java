package app.editor;

/**
 * The shared realizer registry: named node-realizer configurations whose slots (painter, sizing
 * policy ...) cells look up by configuration name and slot class.
 */
public final class SharedRealizerRegistry {
	private static final SharedRealizerRegistry REGISTRY = new SharedRealizerRegistry();

	private final RealizerRegistry realizers = new RealizerRegistry((AccessMarker) null);

	private SharedRealizerRegistry() {
	}

	public static SharedRealizerRegistry getRegistry() { return REGISTRY; }

	/** The registry behind the lookups, where configurations are registered. */
	public RealizerRegistry getRealizers() { return realizers; }

	/** The slot of the named configuration whose class is type; null if there is none. */
	public Object lookup(String configName, Class type) { return realizers.getByType(configName, type); }
}
