package app.resources;

import java.util.ResourceBundle;

/**
 * The resource bundle of an algorithm, loaded on request; empty until a load succeeds.
 */
public class ResourceCatalog {
	private ResourceBundle bundle;

	public ResourceCatalog() {
	}

	/** The loaded bundle, or null. */
	public ResourceBundle getBundle() { return bundle; }

	/** Loads the bundle through the loader; a MissingResourceException leaves the catalog as it was. */
	public void load(BundleLoader loader) { bundle = loader.load(); }

	/** The text under the key, or the key itself when there is none. */
	public String getString(String key) {
		return bundle != null && bundle.containsKey(key) ? bundle.getString(key) : key;
	}
}
