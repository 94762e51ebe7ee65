package app.editor;

/**
 * The port hand-over of a {@link PortLayoutConfigurator} as a part of a layout run.
 */
class PortLayoutModel implements strip.LayoutModel {
	final PortLayoutConfigurator configurator;

	PortLayoutModel(PortLayoutConfigurator configurator, Object unused) {
		this.configurator = configurator;
	}
}
