package strip;

/**
 * Keys of the data maps that carry port information to layouts.
 */
public interface PortDataKeys {
	/** Edge to the {@link PortConstraint} of its source end. */
	Object SOURCE_CONSTRAINTS = "PortDataKeys.SOURCE_CONSTRAINTS";

	/** Edge to the {@link PortConstraint} of its target end. */
	Object TARGET_CONSTRAINTS = "PortDataKeys.TARGET_CONSTRAINTS";

	/** Edge to the id of the group of edges that share its source port. */
	Object EDGE_SOURCES = "PortDataKeys.EDGE_SOURCES";

	/** Edge to the id of the group of edges that share its target port. */
	Object EDGE_TARGETS = "PortDataKeys.EDGE_TARGETS";

	Object START_KEY = EDGE_SOURCES;

	Object END_KEY = EDGE_TARGETS;

	Object constraintKey = SOURCE_CONSTRAINTS;

	Object sideKey = TARGET_CONSTRAINTS;
}
