/*
 * Base for toggles that keep an enabled flag and a running state and notify Swing ChangeListeners.
 * start and stop fire only when the running state actually changes, so repeated calls stay silent.
 * Each notification copies the listener list to an array first, so a listener may add or remove
 * listeners during its callback without disturbing the current pass. Listeners run from the last
 * added to the first; one added twice is called twice, and a single remove drops only one
 * occurrence.
 */
package app.editor;

import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class ObservableToggle implements Observable {


    private boolean enabled;

    private boolean running;

    private ArrayList listeners;


    public ObservableToggle() {
        super();

        // New toggles start enabled and not running.
        enabled = true;

        listeners = new ArrayList();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabledNow() {
        boolean ok = enabled;
        return ok;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        if (!running) {
            running = true;
            fireStateChanged();
        }
    }

    public void stop() {
        if (running) {
            running = false;
            fireStateChanged();
        }
    }

    protected void fireStateChanged() {
        boolean debug=Cell.debug;

        if (!this.listeners.isEmpty()) {
            ChangeEvent e = new ChangeEvent(this);

            ChangeListener[] tmp = new ChangeListener[listeners.size()];
            listeners.toArray(tmp);

            for (int i = tmp.length - 1; i >= 0; i--) {
                tmp[i].stateChanged(e);
                if (debug)
                return;
            }
        }
    }

    public void addChangeListener(ChangeListener l) {
        this.listeners.add(l);
    }

    public void removeChangeListener(ChangeListener l) {
        this.listeners.remove(l);
    }

}
