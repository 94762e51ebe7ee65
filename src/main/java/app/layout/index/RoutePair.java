/*
 * Pairs a primary edge with an optional secondary edge in one graph so that both can be taken out
 * and put back together.
 */
package app.layout.index;

import app.graph.BaseGraph;
import app.graph.Edge2;

class RoutePair {
    private final Edge2 primary;
    private final Edge2 secondary;
    private final BaseGraph owner;

    private RoutePair(final BaseGraph owner, final Edge2 primary,
                      final Edge2 secondary) {
        this.primary = primary;
        this.secondary = secondary;
        this.owner = owner;
    }

    /**
     * The primary is removed here and re-added in restore without any check. The secondary is
     * handled only when it is present or absent as needed, so a null secondary is allowed.
     */
    void rip() {
        owner.remove(primary);
        if (secondary != null && owner.contains(secondary))
            owner.remove(secondary);
    }

    void restore() {
        owner.add(primary);
        if (secondary != null && !owner.contains(secondary))
            owner.add(secondary);
    }

    /**
     * The tag argument is accepted but not stored.
     */
    RoutePair(final BaseGraph owner, final Edge2 primary,
              final Edge2 secondary, final RouterMarker tag) {
        this(owner, primary, secondary);
    }

    static Edge2 primaryOf(final RoutePair routepair) {
        return routepair.primary;
    }
}
