package app.editor;

final class FlagSwitcher implements Snapshotable {

    FlagSwitcher(final ClassRefs ref, final boolean newFlag) {
		this.target = ref;
		this.value = newFlag;
	}

	public void enable() {
		target.setActive(value);
	}

	/**
	 * Always clears the flag, whatever value enable() sets.
	 */
	public void disable() {
		target.setActive(false);
	}

	private final ClassRefs target;
	private final boolean value;
}
