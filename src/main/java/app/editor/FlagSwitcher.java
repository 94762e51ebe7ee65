package app.editor;

final class FlagSwitcher implements Snapshotable {

    FlagSwitcher(final AbstractLabel ref, final boolean newFlag) {
		this.target = ref;
		this.value = newFlag;
		this.oldValue = ref.isFlagged();
	}

	public void enable() {
		target.setActive(value);
	}

	/**
	 * Puts back the flag the target had when the switcher was made, whatever value enable() sets.
	 */
	public void disable() {
		target.setActive(oldValue);
	}

	private final AbstractLabel target;
	private final boolean value;
	private final boolean oldValue;
}
