package app.option;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One option: a key, a value of a fixed kind (boolean, int, double or one of a list of strings),
 * optional bounds, attributes and an enabled state. Number values are kept inside the bounds.
 */
public class OptionItem implements a.i.AttributeHolder {
	private final String key;

	private Object value;

	private final String[] choices;

	private Double min, max;

	private boolean enabled = true;

	private final Map<Object, Object> attributes = new HashMap<>();

	private final List<Runnable> listeners = new ArrayList<>();

	OptionItem(String key, Object value, String[] choices, Double min, Double max) {
		this.key = key;
		this.choices = choices;
		this.min = min;
		this.max = max;
		this.value = bounded(value);
	}

	public String getKey() { return key; }

	public Object getValue() { return value; }

	/** Sets the value: a choice item takes one of its strings or an index, numbers are bounded. */
	public void setValue(Object v) {
		if (choices != null && v instanceof Number) v = choices[((Number) v).intValue()];
		if (choices != null && !java.util.Arrays.asList(choices).contains(v))
			throw new IllegalArgumentException(key + ": no choice " + v);
		value = bounded(v);
		for (Runnable l : new ArrayList<>(listeners)) l.run();
	}

	public String[] getChoices() { return choices == null ? null : choices.clone(); }

	public boolean isEnabled() { return enabled; }

	public void setEnabled(boolean enabled) { this.enabled = enabled; }

	public Object getAttribute(Object k) { return attributes.get(k); }

	public void setAttribute(Object k, Object v) {
		attributes.put(k, v);
		if (k == a.i.OptionAttributes.MINIMUM && v instanceof Number) {
			min = ((Number) v).doubleValue();
			value = bounded(value);
		}
	}

	/** Runs the listener after every change of the value. */
	void addListener(Runnable l) { listeners.add(l); }

	private Object bounded(Object v) {
		if (!(v instanceof Number) || min == null && max == null) return v;
		double d = ((Number) v).doubleValue();
		if (min != null) d = Math.max(min, d);
		if (max != null) d = Math.min(max, d);
		return v instanceof Integer ? (Object) (int) Math.round(d) : (Object) d;
	}

	public String toString() { return key + "=" + value; }
}
