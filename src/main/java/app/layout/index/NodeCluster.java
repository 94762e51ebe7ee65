/*
 * Groups grid cells into a cluster with shared bounds and a cost. Each cluster keeps its cells
 * twice: as an ordered EventList and as a HashSet that filters duplicates in addNode. Both
 * constructors register their bounds in grid.intervals. cost is computed only by recomputeCost,
 * reached through refreshCost or removeNodes, and reads the grid's cluster count, axis and
 * orientation.
 */
package app.layout.index;

import app.graph.EventList;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class NodeCluster {
    private static final double UNIT_COST = 1.0;
    private static final double CROSSING_PENALTY = 5.0;
    EventList nodes;
    Set nodeSet;
    Interval bounds;
    /**
     * Stays 0.0 after construction until refreshCost or removeNodes recomputes it.
     */
    double cost;
    private final RoutingGrid grid;

    NodeCluster(final RoutingGrid grid, final Cell cell) {
        this.grid = grid;
        nodes = new EventList();
        nodeSet = new HashSet();
        nodes.add(cell);
        nodeSet.add(cell);
        bounds = cell.metrics(grid.metricKey).bounds();
        grid.intervals.add(bounds);
    }

    /**
     * Builds a merged cluster: copies the first cluster's cells, adds those of the second that are
     * not yet present, and takes the given interval as its bounds instead of deriving it from the
     * cells.
     */
    NodeCluster(final RoutingGrid grid, final NodeCluster nodecluster,
                final NodeCluster otherCluster,
                final Interval interval) {
        this.grid = grid;
        nodes = new EventList(nodecluster.nodes);
        nodeSet = new HashSet(nodecluster.nodeSet);
        addNodes(otherCluster.nodes);
        bounds = interval;
        grid.intervals.add(interval);
    }

    public void addNode(final Cell cell) {
        if (nodeSet.add(cell)) {
            nodes.add(cell);
        }
    }

    public void addNodes(final EventList cells) {
        final boolean flag = Router.flag;
        final Iterator iterator = cells.iterator();
        Cell cell;
        while (iterator.hasNext()) {
            cell = (Cell) iterator.next();
            addNode(cell);
            if (flag)
                break;
        }
    }

    /**
     * Appends through EventList.append and unions the set, so unlike addNodes it does not consult
     * nodeSet before adding to nodes; bounds and cost are left unchanged.
     */
    public void mergeFrom(final
                          NodeCluster nodecluster) {
        nodes.append(nodecluster.nodes);
        nodeSet.addAll(nodecluster.nodeSet);
    }

    public double getCost() {
        return this.cost;
    }

    // Cost from the cluster count per node, an off-grid penalty and the
    // average overshoot of the member intervals beyond the cluster bounds.
    private void recomputeCost() {
        final boolean flag = Router.flag;
        final double d = nodes.size();
        // Example: with 4 clusters in the grid and 2 cells here, spreadCost is 5 * (4 / 2 - 1) =
        // 5; it falls as this cluster gains cells.
        final double spreadCost
            = CROSSING_PENALTY * (grid.clusters.size() / d - 1.0);
        final double gridCost = (grid.axis != null
                       && (!(grid.axis.fits(bounds, grid.horizontal)))) ?
                      UNIT_COST : 0.0;
        double overshootSum = 0.0;
        final Iterator iterator = nodes.iterator();
        double numerator;
        double denominator;
        while (true) {
            if (iterator.hasNext()) {
                final CellMetrics nodemetrics
                    = ((Cell) iterator.next()).metrics(grid.metricKey);
                final Interval interval = nodemetrics.bounds();
                numerator = interval.length();
                denominator = 0.0;
                if (flag)
                    break;
                // Zero-length intervals are skipped, which avoids dividing by zero, but they still
                // count in the denominator of the average.
                if (numerator == denominator)
                    continue;
                // Direction -1 measures overshoot at the interval's min and direction 1 at its
                // max; any other direction adds nothing. One member with direction -1, length 4
                // and overshoot 2 adds 0.5, so over two members the average is 0.25.
                final byte direction = nodemetrics.direction();
                if (direction == -1) {
                    overshootSum
                        += bounds.overshoot(interval.min())
                           / interval.length();
                    if (!flag)
                        continue;
                }
                if (direction != 1)
                    continue;
                overshootSum
                    += bounds.overshoot(interval.max())
                       / interval.length();
                if (!flag)
                    continue;
            }
            numerator = overshootSum;
            denominator = nodes.size();
            break;
        }
        cost = spreadCost + gridCost + numerator / denominator;
    }

    /**
     * Returns true when no cells remain, without touching nodeSet or cost. Otherwise it updates
     * the set and recomputes cost, so recomputeCost never divides by an empty node count here.
     */
    public boolean removeNodes(final EventList cells) {
        nodes.removeAll(cells);
        if (nodes.size() == 0)
            return true;
        nodeSet.removeAll(cells);
        recomputeCost();
        return false;
    }

    static void refreshCost(final NodeCluster nodecluster) {
        nodecluster.recomputeCost();
    }
}
