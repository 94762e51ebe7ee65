package app.editor;

final class FlagSwitcher implements Snapshotable {

    FlagSwitcher(final ClassRefs ref, final boolean newFlag) {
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

	private final ClassRefs target;
	private final boolean value;
	private final boolean oldValue;
}
