package app.graph;

import app.sort.order.port.PortLayoutInfo;

/**
 * Gives layouts, under PORT_LAYOUT_KEY, the port layout of each node, copied from one shared
 * setting with a vertical offset for the node's height.
 */
public class PortAssignmentModule extends AbstractModule {
	public static final Object PORT_LAYOUT_KEY = "PortAssignmentModule.PORT_LAYOUT";

	private final PortLayoutInfo layout = new PortLayoutInfo();

	private byte gridPortAssignment;

	public PortAssignmentModule() {
		super("PORT_ASSIGNMENT");
	}

	/** The shared setting the node port layouts are copied from. */
	public PortLayoutInfo getPortLayout() { return layout; }

	public void setGridPortAssignment(byte mode) { gridPortAssignment = mode; }

	public void execute() { getGraph().setDataMap(PORT_LAYOUT_KEY, new PortLayoutTransformer(this, layout, getGraph(), gridPortAssignment)); }
}
