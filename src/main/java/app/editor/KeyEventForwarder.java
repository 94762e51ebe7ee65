/*
 * Listens for key events on behalf of an InputMode. When a key press or release flips the owner's
 * modifier state, it replays the owner's latest mouse drag or move with the new modifiers, so the
 * owner reacts without the mouse moving. On release it also fires the owner's trigger-key handler,
 * and detaches itself once the owner stops listening to keys.
 */
package app.editor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

class KeyEventForwarder implements KeyListener {
	
	private final InputMode owner;

	KeyEventForwarder(final InputMode owner$) {
		this.owner = owner$;
	}

	/**
	 * Replays only when the owner is enabled, the masked modifiers disagree with the recorded
	 * active state, and both a move and a drag have been recorded.
	 */
	private void forwardMouseFromKey(final KeyEvent evt) {
		// When the modifier state changes, the last mouse event is replayed
		// so that the owner can react to the new modifiers.
		if (owner.isEnabled() && (evt.getModifiers() & owner.getModifierMask()) != 0 != InputMode.isModifierActive(owner)
				&& owner.lastMoveEvent != null && owner.lastDragEvent != null) {
			// replay the last drag
			if (owner.lastMoveEvent.getWhen() < owner.lastDragEvent.getWhen()) {
				// A release at or after the last drag means the drag has ended, so it is not
				// replayed.
				if (owner.lastReleaseEvent != null && owner.lastReleaseEvent.getWhen() >= owner.lastDragEvent.getWhen()) {
					return;
				}
				// The replayed event keeps the original position, with its timestamp one past the
				// original, the key event's extended modifiers, zero clicks and no popup trigger.
				owner.mouseDragged(new MouseEvent(owner.lastDragEvent.getComponent(), owner.lastDragEvent.getID(), owner.lastDragEvent
						.getWhen()
						+ 1, evt.getModifiersEx(), owner.lastDragEvent.getX(), owner.lastDragEvent.getY(), 0, false));
				return;
			}
			// replay the last move
			if (owner.lastReleaseEvent == null || owner.lastReleaseEvent.getWhen() < owner.lastMoveEvent.getWhen()) {
				owner.mouseMoved(new MouseEvent(owner.lastMoveEvent.getComponent(), owner.lastMoveEvent.getID(), owner.lastMoveEvent
						.getWhen()
						+ 1, evt.getModifiersEx(), owner.lastMoveEvent.getX(), owner.lastMoveEvent.getY(), 0, false));
			}
		}
	}

	public void keyTyped(final KeyEvent evt) {
		// ignore
	}

	public void keyPressed(final KeyEvent evt) {
		forwardMouseFromKey(evt);
	}

	public void keyReleased(final KeyEvent evt) {
		forwardMouseFromKey(evt);
		if (!InputMode.isSuspended(owner) && InputMode.isListeningToKeys(owner)
				&& InputMode.getTriggerKeyCode(owner) != 0 && evt.getKeyCode() == InputMode.getTriggerKeyCode(owner)) {
			owner.onTriggerKey();
		}
		if (!InputMode.isListeningToKeys(owner)) {
			// Clearing the owner's forwarder reference as well as removing the listener leaves no
			// link from the owner to this instance.
			owner.view.removeKeyListener(this);
			InputMode.setKeyForwarder(owner, null);
		}
	}
}
