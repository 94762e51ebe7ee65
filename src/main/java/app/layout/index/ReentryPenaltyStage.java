/*
 * Adds a cost to search steps that move backward, in partition grid row or column indices,
 * relative to the direction from the route's first source cell to its first target cell. install
 * fetches the graph's Grid, and prepareFor reads the route's reentry penalty and enables the check
 * only when a grid exists and the penalty is positive. applyReentryPenalty then fills the whole
 * entryPenalty array with that value for qualifying steps.
 */
package app.layout.index;

import app.editor.Encoder;
import app.layout.grid.Grid;

import java.util.Arrays;

//penalizes states that move back into partition grid rows or columns
class ReentryPenaltyStage extends BaseCost {

    private static final long reentryKey = Encoder.create(
            2262363870537817356L, 6586963935346741378L, null
    ).key(53287801609502L);

    private Grid gridPartition;
    private boolean penaltyEnabled;
    private double penalty;

    protected void uninstall() {
        super.uninstall();
        gridPartition = null;
    }

    protected void install(LayoutContext context) {
        super.install(context);
        gridPartition = Grid.of(context.getGraph());
    }

    protected void prepareFor(RouteContext context) {
        super.prepareFor(context);
        penalty = currentRoute().costs().penalties().reentryPenalty();
        //the penalty is only used with a partition grid
        penaltyEnabled = gridPartition != null && penalty > 0;
    }

    /**
     * A first step, which has no predecessor, is never penalized. Only entryPenalty is written;
     * the other arrays are not touched, and when no penalty applies entryPenalty keeps its
     * previous contents.
     */
    void applyReentryPenalty(SearchState state,
                             RoutingCell target, Track[] axis,
                             EdgePassage[] edgeDescriptor, double[] entryPenalty,
                             double[] upperWeight) {
        final long key = reentryKey ^ 0x34525135f0f3L;
        var penalty = 0.0;
        if (penaltyEnabled) {
            if (state.getPredecessor() != null && isReentering(state, target)) {
                penalty = this.penalty;
            }
        }
        trace("punish reentering partition grid cells",
                penalty, false);
        //apply penalties
        if (penalty > 0) {
            Arrays.fill(entryPenalty, penalty);
        }
    }

    /**
     * A step from the state's cell to target counts when it moves against the start-to-goal
     * direction in rows or columns. For example, with start row 1 and goal row 4, a move from row
     * 3 to row 2 counts. When start and goal share a row, a step counts if the current row is
     * above the goal row and the target row is below the current row, or the reverse; columns
     * follow the same rules.
     */
    private boolean isReentering(SearchState state,
                                 RoutingCell target) {
        final RoutingCell source = currentRoute().getSourceNode(0);
        final int startRow = getRowIndex(source);
        final int startColumn = getColumnIndex(source);
        final RoutingCell goal = currentRoute().getTargetNode(0);
        final int goalRow = getRowIndex(goal);
        final int goalColumn = getColumnIndex(goal);
        final RoutingCell sourceNode = state.getNode();
        return
                (startRow < goalRow && getRowIndex(target) < getRowIndex(sourceNode)) ||
                (startRow > goalRow && getRowIndex(target) > getRowIndex(sourceNode)) ||
                (startRow == goalRow && getRowIndex(sourceNode) > goalRow &&
                getRowIndex(sourceNode) > getRowIndex(target)) ||
                (startRow == goalRow && getRowIndex(sourceNode) < goalRow &&
                getRowIndex(sourceNode) < getRowIndex(target)) ||
                (startColumn < goalColumn && getColumnIndex(target) < getColumnIndex(sourceNode)) ||
                (startColumn > goalColumn && getColumnIndex(target) > getColumnIndex(sourceNode)) ||
                (startColumn == goalColumn && getColumnIndex(sourceNode) > goalColumn &&
                getColumnIndex(sourceNode) > getColumnIndex(target)) ||
                (startColumn == goalColumn && getColumnIndex(sourceNode) < goalColumn &&
                getColumnIndex(sourceNode) < getColumnIndex(target));
    }

    /**
     * A cell without row data gets -1, which places it before every indexed row in the comparisons
     * above; the same holds for columns.
     */
    private int getRowIndex(RoutingCell nd) {
        final Integer row = (Integer) nd.getData(CellKeys.ROW);
        return (row != null) ? row : -1;
    }

    private int getColumnIndex(RoutingCell nd) {
        final Integer column = (Integer) nd.getData(CellKeys.COLUMN);
        return (column != null) ? column : -1;
    }
}
