/*
 * Callback notified when a PartitionCell changes, receives a batch of changes, or is removed.
 */
package app.layout.index;

import java.util.List;

public interface Listener {
    void onChange(PartitionCell cell);

    void onChanges(PartitionCell cell, List changes);

    void onRemove(PartitionCell cell);
}
