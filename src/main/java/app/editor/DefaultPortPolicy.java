package app.editor;

/**
 * The standard port policy: one of the policy bytes 1 to 5 of {@link PortPolicy}, free (5) at
 * first.
 */
public class DefaultPortPolicy implements PortPolicy {
	private byte policy = 5;

	public byte getPolicy() { return policy; }

	/** @throws IllegalArgumentException for a byte outside 1 to 5 */
	public void setPolicy(byte policy) {
		if (policy < 1 || policy > 5) throw new IllegalArgumentException("unknown port policy " + policy);
		this.policy = policy;
	}

	/** The model as a node-scaled one; @throws ClassCastException if it is not one. */
	public static NodeScaledPortLocationModel asNodeScaled(PortLocationModel model) {
		return (NodeScaledPortLocationModel) model;
	}
}
