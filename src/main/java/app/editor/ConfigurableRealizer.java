package app.editor;

/**
 * An edge realizer styled by a named configuration of the shared {@link ConfigRegistry}.
 */
public class ConfigurableRealizer extends ConfigurableTool {
	public ConfigurableRealizer() {
	}

	public ConfigurableRealizer(EdgeLabelLayoutHolder r) {
		super(r);
	}

	public EdgeLabelLayoutHolder copy(EdgeLabelLayoutHolder r) { return new ConfigurableRealizer(r); }

	public static ConfigRegistry getRegistry() { return ConfigRegistry.getInstance(); }

	/** The name of the configuration last activated on the realizer, or null. */
	public String getConfiguration() {
		EdgeToolContext context = getContext(this);
		return context == null ? null : context.name;
	}
}
