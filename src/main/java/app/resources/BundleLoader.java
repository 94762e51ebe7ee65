package app.resources;

import java.util.ResourceBundle;

/**
 * Loads a resource bundle by its base name.
 */
public class BundleLoader {
	private String baseName;

	public BundleLoader() {
	}

	public void setBaseName(String baseName) { this.baseName = baseName; }

	/** The bundle of the base name for the default locale; MissingResourceException when none exists. */
	public ResourceBundle load() { return ResourceBundle.getBundle(baseName); }
}
