package app.option;

/**
 * Enable rules between option items: a dependent item is enabled exactly while another item has
 * a given value, and follows every later change of that value.
 */
public class OptionConstraints {
	private final OptionBundle options;

	public OptionConstraints(OptionBundle options) {
		this.options = options;
	}

	/** The condition that the item has the value. */
	public static final class Condition {
		final OptionItem item;

		final Object value;

		Condition(OptionItem item, Object value) {
			this.item = item;
			this.value = value;
		}

		public boolean holds() { return value.equals(item.getValue()); }
	}

	public Condition valueEquals(OptionItem item, Object value) { return new Condition(item, value); }

	public Condition whenSelected(OptionItem item, Object value) { return valueEquals(item, value); }

	/** Enables the dependent item while the condition holds. */
	public void enableOn(Condition condition, OptionItem dependent) {
		Runnable rule = () -> dependent.setEnabled(condition.holds());
		condition.item.addListener(rule);
		rule.run();
	}

	public void enables(Condition condition, OptionItem dependent) { enableOn(condition, dependent); }

	public void enableWhenEquals(a.i.AttributeHolder item, Object value, a.i.AttributeHolder dependent) {
		enableOn(valueEquals((OptionItem) item, value), (OptionItem) dependent);
	}

	/** The same rule, with the items named by their keys in the bundle. */
	public void addRule(String key, Object value, String dependentKey) {
		enableOn(valueEquals(options.getItem(key), value), options.getItem(dependentKey));
	}
}
