package app.editor;

import java.awt.event.MouseEvent;

/**
 * Input handling of a view mode: the view, the last mouse events, and the keys the mode
 * listens to.
 */
public abstract class InputMode {
	GraphView view;

	MouseEvent lastPressEvent, lastDragEvent, lastReleaseEvent, lastMoveEvent, lastClickEvent;

	boolean enabled = true;

	/** The modifier keys (an input event mask) that change what the mode does. */
	int modifierMask = MouseEvent.SHIFT_DOWN_MASK;

	private boolean modifierActive;

	private boolean suspended;

	private int triggerKeyCode;

	private KeyEventForwarder keyForwarder;

	public boolean isEnabled() { return enabled; }

	public void setEnabled(boolean enabled) { this.enabled = enabled; }

	public int getModifierMask() { return modifierMask; }

	public abstract void mouseDragged(MouseEvent e);

	public abstract void mouseMoved(MouseEvent e);

	/** Called when the trigger key is released. */
	public void onTriggerKey() {
	}

	/** Listens to the key with the given code (0 for none) while the mode is in a view. */
	public void setTriggerKey(int keyCode) {
		triggerKeyCode = keyCode;
		if (keyCode != 0 && keyForwarder == null && view != null) {
			keyForwarder = new KeyEventForwarder(this);
			view.addKeyListener(keyForwarder);
		}
	}

	/** Records whether the modifier keys of the event are down. */
	void recordModifiers(MouseEvent e) { modifierActive = (e.getModifiersEx() & modifierMask) != 0; }

	static boolean isModifierActive(InputMode m) { return m.modifierActive; }

	static boolean isSuspended(InputMode m) { return m.suspended; }

	static boolean isListeningToKeys(InputMode m) { return m.triggerKeyCode != 0; }

	static int getTriggerKeyCode(InputMode m) { return m.triggerKeyCode; }

	static void setKeyForwarder(InputMode m, KeyEventForwarder forwarder) { m.keyForwarder = forwarder; }
}
