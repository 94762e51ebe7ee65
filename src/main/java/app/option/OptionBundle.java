/*
 * Keeps a module's options by key in insertion order and files them into titled sections. Every
 * adder ends in add, which builds the item with its default, optional choice list and bounds,
 * stores it under its key and appends it to the current section. The getters look an item up by
 * key and cast its value to the type asked for, so they must match the adder that made it.
 */
package app.option;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The options of a module: typed option items by key, in sections. Every adder gives back the new
 * item; the getters read an item's current value.
 */
public class OptionBundle {
	private final String name;

	/**
	 * An item added under a key already present replaces the old one here, while the old one stays
	 * in any section list it was filed in.
	 */
	private final Map<String, OptionItem> items = new LinkedHashMap<>();

	private final Map<String, List<OptionItem>> sections = new LinkedHashMap<>();

	/**
	 * Items added while this is null are kept only in the key map.
	 */
	private List<OptionItem> section;

	public OptionBundle(String name) {
		this.name = name;
	}

	public String getName() { return name; }

	/** Starts a section; the items added next belong to it. */
	public void addSection(String title) { section = sections.computeIfAbsent(title, k -> new ArrayList<>()); }

	/**
	 * Reopening a title reuses its list through computeIfAbsent, so items added now follow those
	 * added before.
	 */
	public void useSection(String title) { addSection(title); }

	public List<OptionItem> getSection(String title) { return sections.get(title); }

	/**
	 * Unknown keys throw rather than return null, so set and every getter fail the same way on a
	 * bad key.
	 */
	public OptionItem getItem(String key) {
		OptionItem item = items.get(key);
		if (item == null) throw new IllegalArgumentException("no option " + key);
		return item;
	}

	private OptionItem add(String key, Object value, String[] choices, Double min, Double max) {
		OptionItem item = new OptionItem(key, value, choices, min, max);
		items.put(key, item);
		if (section != null) section.add(item);
		return item;
	}

	// choices: the default is given by index

	public OptionItem addOption(String key, String[] choices, int index) { return add(key, choices[index], choices.clone(), null, null); }

	/**
	 * The default is choices[index], so an index outside the array throws before anything is
	 * stored; the array is cloned, so later changes to the caller's array do not reach the item.
	 */
	public OptionItem addEnum(String key, String[] choices, int index) { return addOption(key, choices, index); }

	public OptionItem addChoice(String key, String[] choices, int index) { return addOption(key, choices, index); }

	// numbers

	public OptionItem addOption(String key, double value, double min, double max) { return add(key, value, null, min, max); }

	public OptionItem addDouble(String key, double value, double min, double max) { return addOption(key, value, min, max); }

	public OptionItem addDouble(String key, double value) { return add(key, value, null, null, null); }

	/**
	 * The bounds are widened to Double but the value stays an Integer, so OptionItem rounds a
	 * bounded result back to an int, e.g. value 12 with max 10 stores 10.
	 */
	public OptionItem addOption(String key, int value, int min, int max) { return add(key, value, null, (double) min, (double) max); }

	public OptionItem addInt(String key, int value, int min, int max) { return addOption(key, value, min, max); }

	public OptionItem createOption(String key, int value, int min, int max) { return addOption(key, value, min, max); }

	// booleans

	public OptionItem addOption(String key, boolean value) { return add(key, value, null, null, null); }

	public OptionItem addBool(String key, boolean value) { return addOption(key, value); }

	public OptionItem addBoolean(String key, boolean value) { return addOption(key, value); }

	public OptionItem createOption(String key, boolean value) { return addOption(key, value); }

	// values

	public void set(String key, Object value) { getItem(key).setValue(value); }

	/**
	 * Casts to Boolean, so an item made by a number or choice adder throws ClassCastException.
	 */
	public boolean getBoolean(String key) { return (Boolean) getItem(key).getValue(); }

	public boolean getBool(String key) { return getBoolean(key); }

	/**
	 * Any Number is accepted and intValue truncates a double, e.g. 2.7 gives 2.
	 */
	public int getInt(String key) { return ((Number) getItem(key).getValue()).intValue(); }

	public double getDouble(String key) { return ((Number) getItem(key).getValue()).doubleValue(); }

	/** The value as a string, e.g. the selected choice. */
	public String getString(String key) { return String.valueOf(getItem(key).getValue()); }

	/**
	 * For a choice item the string is the selected choice itself.
	 */
	public String getSelectedItem(String key) { return getString(key); }

	public Object getSelectedValue(String key) { return getItem(key).getValue(); }

}
