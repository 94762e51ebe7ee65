package app.layout;

/**
 * Keys of the data maps that carry edge routing input.
 */
public interface EdgeKeys extends strip.PortDataKeys {
	/** Edge to the id of its group at the source: grouped edges share their way from there. */
	Object SOURCE_GROUP = "EdgeKeys.SOURCE_GROUP";
	/** Edge to the id of its group at the target. */
	Object TARGET_GROUP = "EdgeKeys.TARGET_GROUP";
	/** Edge to the port data of the end the route starts from. */
	Object SOURCE_PORT = "EdgeKeys.SOURCE_PORT";
	/** Edge to the port data of the end the route arrives at. */
	Object TARGET_PORT = "EdgeKeys.TARGET_PORT";
}
