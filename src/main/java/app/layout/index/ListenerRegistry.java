/*
 * Lets Listener instances be registered for, and removed from, change notifications.
 */
package app.layout.index;

public interface ListenerRegistry {
    void addListener(Listener listener);

    void removeListener(Listener listener);
}
