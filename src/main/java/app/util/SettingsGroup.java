package app.util;

/**
 * The settings of an algorithm (AbstractAlgorithm.getSettings()).
 */
public class SettingsGroup {
	public SettingsGroup() {
	}
}
