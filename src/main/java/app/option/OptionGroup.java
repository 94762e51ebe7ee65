package app.option;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A group of option items shown together, with properties such as its title under
 * "OptionGroup.title".
 */
public class OptionGroup {
	private final Map<String, Object> properties = new HashMap<>();

	private final List<OptionItem> items = new ArrayList<>();

	public OptionGroup() {
	}

	public void setProperty(String key, Object value) { properties.put(key, value); }

	public Object getProperty(String key) { return properties.get(key); }

	/** Adds the item to the group and gives it back. */
	public OptionItem addOption(OptionItem item) {
		items.add(item);
		return item;
	}

	public List<OptionItem> getItems() { return new ArrayList<>(items); }
}
