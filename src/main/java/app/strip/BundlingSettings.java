package app.strip;

import app.layout.BundleDescriptor;

/**
 * Edge bundling settings as radial layouts set them.
 */
public interface BundlingSettings {
	void setDefaultDescriptor(BundleDescriptor descriptor);

	void setBundlingStrength(double strength);
}
