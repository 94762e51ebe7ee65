package app.layout;

/**
 * How an edge takes part in edge bundling: bundled or not.
 */
public class BundleDescriptor {
	private boolean bundled;

	public BundleDescriptor() {
	}

	public boolean isBundled() { return bundled; }

	public void setBundled(boolean bundled) { this.bundled = bundled; }
}
