/*
 * Computes a grid-based layout for the root trees of a graph's forest model in two phases that
 * share state through instance fields. layout records suspendable top-level nodes, builds a
 * Forest, measures each root's vertical and horizontal child subtrees into Metrics, sizes a Grid
 * from those measurements, and records the grid span of every root and leaf, publishing the grid
 * and spans as graph attributes after saving the previous values. apply then writes sizes back:
 * release turns slot sizes and recorded per-unit offsets into heights and widths of the HNode and
 * VNode trees and restores the saved attributes, and resumeSuspended resets the recorded nodes.
 * apply depends on fields that only layout fills, so it must follow layout on the same instance.
 */
package app.layout2;

import app.editor.Cell;
import app.editor.Graph;
import app.layout.Model;
import app.geom.Insets2;
import app.graph.CellList;
import app.graph.DataMap;
import app.graph.NodeSpans;
import app.graph.ListCell;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.grid.Column;
import app.layout.grid.Grid;
import app.layout.grid.Row;
import app.layout.grid.Span;
import app.util.GridCopy;
import app.util.Sorting;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TreeLayout
{
    /**
     * Chooses whether placeSide and placeNodeSide take a unit's cross size from its width (true)
     * or its height (false).
     */
    private boolean horizontal = true;

    /**
     * When true, layoutGrid orders roots with NodeComparator before giving them slot indices;
     * otherwise the forest's own root order decides the indices.
     */
    private boolean sortNodes = false;
    /**
     * Size given to the gap slot before every root but the first, and to the leaves' lane at the
     * end of the cross axis.
     */
    private double spacing = 30;
    /**
     * When false, layoutGrid and writeCoordinates take their sideBySide branches; when true, the
     * other branches, with rows and columns exchanged.
     */
    private boolean reversed;
    /**
     * Forest built by prepare; release uses a non-null value as the sign that coordinates still
     * have to be written, then clears it.
     */
    private Forest model;
    /**
     * Span map taken from the graph in layoutGrid, filled with each root's and leaf's grid span,
     * and given back with setNodeSpans in writeCoordinates.
     */
    private NodeSpans nodeSpans;
    /**
     * GRID_KEY attribute value from before layoutGrid replaced it; writeCoordinates restores it
     * when non-null.
     */
    private DataMap savedRows;
    /**
     * EDGES_KEY attribute value from before layoutGrid replaced it with nodeSpans; restored the
     * same way.
     */
    private DataMap savedColumns;
    /**
     * Per-root Metrics of the vertical (left) and horizontal (right) child subtrees, keyed by
     * ForestNode; filled in layoutGrid, read in writeCoordinates, then set to null.
     */
    private Map leftMetrics, rightMetrics;
    /**
     * Maps each measured unit to an Offsets holding its grid slot and its leading and trailing
     * offsets; the place methods write it, writeCoordinates may shrink the first and last entries,
     * and the assign methods read it for childless nodes.
     */
    private Map nodeBounds;
    private Grid grid;
    /**
     * Layout nodes changed by suspendLoops and waiting for resumeSuspended; null when none are
     * pending.
     */
    private HashSet suspended;

    public boolean getSortNodes()
    {
        return sortNodes;
    }

    public void setSortNodes(boolean sort)
    {
        this.sortNodes = sort;
    }

    public double getSpacing()
    {
        return spacing;
    }

    public void setSpacing(double spacing)
    {
        this.spacing = spacing;
    }

    public boolean getReversed()
    {
        return reversed;
    }

    public void setReversed(boolean value)
    {
        this.reversed = value;
    }

    public boolean getHorizontal()
    {
        return horizontal;
    }

    public void setHorizontal(boolean value)
    {
        horizontal = value;
    }

    /**
     * First phase only; apply must be called afterwards to write sizes and reset the nodes changed
     * here.
     */
    public void layout(Graph g)
    {
        suspendLoops(g);
        prepare(g);
    }

    /**
     * Walks only the top-level nodes of the model (childCursor(null)); for each branch whose cell
     * is a suspendable LayoutNode it sets suspended to false and remembers it. A new set replaces
     * any earlier one, so nodes from a call not followed by resumeSuspended stop being tracked.
     */
    public void suspendLoops(Graph g)
    {
        // LayoutNode.abort is read once on entry, as in every method here; later changes to the
        // static field do not affect a call already running.
        boolean abort = LayoutNode.abort;
        suspended = new HashSet();
        Model gm = g.getModel();
        NodeCursor rootCursor = gm.childCursor(null);
        while (rootCursor.hasNext())
        {
            Node2 root = rootCursor.node();
            if (gm.isBranch(root))
            {
                Cell node = findNode(g, root);
                if (node instanceof LayoutNode)
                {
                    LayoutNode ln = (LayoutNode) node;

                    if (ln.isSuspendable())
                    {
                        ln.setSuspended(false);
                        suspended.add(ln);
                    }
                }
            }

            rootCursor.advance();
            if (abort)
                break;
        }
    }

    /**
     * When Forest.of returns null no grid is built and model stays null, so release later writes
     * nothing.
     */
    public void prepare(Graph g)
    {
        model = Forest.of(g);
        if (model != null)
            layoutGrid(g);
    }

    /**
     * Three passes share the fields: measure every root and give it a start index along the
     * stacking axis, build the grid with fixed outer slots sized from the largest margins, then
     * place each root's units and record spans; a final pass sizes the gap slots between roots
     * and, if the forest has leaves, routes them into a lane at the end.
     */
    private void layoutGrid(Graph g)
    {
        boolean abort = LayoutNode.abort;
        nodeSpans = g.getNodeSpans();
        nodeBounds = new HashMap();
        leftMetrics = new HashMap();
        rightMetrics = new HashMap();
        HashMap nodePositions = new HashMap();
        // The local flag is the negation of the property, so every
        // "sideBySide" branch in this method runs when getReversed() is false.
        boolean sideBySide = !getReversed();
        int rootCount = 0;
        int rows = 0;
        int cols = 0;
        int pos = 0;
        double xOffs = 0;
        double yOffs = 0;
        // Sorting works on a copy, so the order of model.roots() is left as it was.
        ArrayList sortedRoots = new ArrayList(model.roots());
        if (sortNodes)
        {
            Collections.sort(sortedRoots, new NodeComparator(sideBySide, model, g));
        }

        for (Iterator it = sortedRoots.iterator(); it.hasNext(); )
        {
            ForestNode root = (ForestNode) it.next();
            // Each root gets separate Metrics for its verticals, measured with LeftMeasurer, and
            // its horizontals, measured with RightMeasurer; both are kept for placement and for
            // writeCoordinates.
            Metrics lm = new Metrics();
            Measurer leftMeasurer = new LeftMeasurer(null, lm);
            measureChildren(root.getVerticals(), leftMeasurer, lm);
            leftMetrics.put(root, lm);
            Metrics rm = new Metrics();
            Measurer rightMeasurer = new RightMeasurer(null, rm);
            measureChildren(root.getHorizontals(), rightMeasurer, rm);
            rightMetrics.put(root, rm);
            rootCount++;
            if (abort)
                break;

            Metrics stackMetrics;
            Measurer crossMeasurer;
            // Side by side, the cross count keeps the largest left item count and the stacking
            // count sums right item counts, and the right metrics decide the root's stacking size;
            // otherwise the roles of left and right swap.
            pick:
            {
                if (sideBySide)
                {
                    if (cols < lm.items.size())
                        cols = lm.items.size();
                    rows += rm.items.size();
                    stackMetrics = rm;
                    crossMeasurer = leftMeasurer;
                    if (!abort)
                        break pick;
                }
                if (rows < rm.items.size())
                    rows = rm.items.size();
                cols += lm.items.size();
                stackMetrics = lm;
                crossMeasurer = rightMeasurer;
            }
            nodePositions.put(root, new Integer(pos));
            // Each root takes its item count plus three slots: leading, trailing and the gap
            // before the next root. E.g. roots with 2 and 4 items get indices 0 and 5, and pos
            // ends at 12.
            pos += stackMetrics.items.size() + 3;
            Insets2 margins = root.getInsets();
            // xOffs and yOffs keep, over all roots, the largest extent plus leading margin and the
            // largest span plus trailing margin; they become the fixed sizes of the first and last
            // cross-axis slot.
            if (xOffs < stackMetrics.extent + crossMeasurer.leadOf(margins))
                xOffs = stackMetrics.extent + crossMeasurer.leadOf(margins);
            if (yOffs < stackMetrics.span + crossMeasurer.trailOf(margins))
            {
                yOffs = stackMetrics.span + crossMeasurer.trailOf(margins);
                if (abort)
                    break;
            }
        }

        if (sideBySide)
        {
            // The stacking count is rows + 3 * rootCount - 1 because the last root has no gap
            // after it; with the 2- and 4-item roots above that is 11 slots, indices 0 to 10, and
            // the cross axis gets two extra fixed outer slots.
            grid = new Grid(cols + 2, (rows + 3 * rootCount) - 1);
            Row first = grid.rowAt(0);
            first.setHeight(xOffs);
            first.setFixed(true);
            Row last = grid.rowAt(cols + 1);
            last.setHeight(yOffs);
            last.setFixed(true);
        } else
        {
            grid = new Grid((cols + 3 * rootCount) - 1, rows + 2);
            Column left = grid.columnAt(0);
            left.setWidth(xOffs);
            left.setFixed(true);
            Column right = grid.columnAt(rows + 1);
            right.setWidth(yOffs);
            right.setFixed(true);
        }
        // Processing follows LevelComparator, but each root's slot index still comes from
        // nodePositions.
        ArrayList rootsBySize = new ArrayList(model.roots());
        Sorting.sort(rootsBySize, new LevelComparator(this, sideBySide));
        for (Iterator it2 = rootsBySize.iterator(); it2.hasNext(); )
        {
            ForestNode root = (ForestNode) it2.next();
            int row = ((Integer) nodePositions.get(root)).intValue();
            // With the abort flag clear the body runs once per root and leaves through the break
            // at its end.
            repeat:
            while (true)
            {
                // The slot just before a root's leading slot is the gap to the previous root; the
                // root at index 0 has none.
                if (row > 0)
                {
                    if (sideBySide)
                    {
                        grid.columnAt(row - 1).setWidth(getSpacing());
                        if (abort)
                            grid.rowAt(row - 1).setHeight(getSpacing());
                    } else
                    {
                        grid.rowAt(row - 1).setHeight(getSpacing());
                    }
                }
                Node2 rootNode = model.nodeOf(root);
                ArrayList leaves = new ArrayList();
                // Leaves are every descendant of the root's graph node that is not a branch with
                // children, see collectLeaves.
                collectLeaves(Model.of(g), rootNode, leaves);
                Cell cnode = g.cellOf(rootNode);
                Rectangle2D.Double bounds = new Rectangle2D.Double(cnode.getX(), cnode.getY(), cnode.getWidth(), cnode.getHeight());
                Metrics lm = (Metrics) leftMetrics.get(root);
                Metrics rm = (Metrics) rightMetrics.get(root);
                // Both place methods read the leaf list from the front and move on to the next
                // slot once a leaf's coordinate is past the current one, so the list is sorted
                // before each call, by PositionComparator here and by ReversePositionComparator
                // for the second call.
                Sorting.sort(leaves, new PositionComparator(this, g));
                Map rowOfLeaf = new HashMap();
                Measurer leftMeasurer = new LeftMeasurer(bounds, lm);
                leftSide:
                {
                    if (sideBySide)
                    {
                        // Side by side, the left items go into shared rows from index 0 through
                        // placeSide, offset by the root's top inset plus the right extent, and the
                        // right items go into this root's own columns from its index through
                        // placeNodeSide; otherwise the two calls trade places.
                        placeSide(leftMeasurer, new RowSlots(grid), root.getInsets().top + rm.extent, leaves, rowOfLeaf, g);
                        if (!abort)
                            break leftSide;
                    }
                    placeNodeSide(leftMeasurer, new RowSlots(grid), root, row, leaves, rm, rowOfLeaf, g);
                }
                Sorting.sort(leaves, new ReversePositionComparator(this, g));
                Map columnOfLeaf = new HashMap();
                Measurer rightMeasurer = new RightMeasurer(bounds, rm);
                rightSide:
                {
                    if (sideBySide)
                    {
                        placeNodeSide(rightMeasurer, new ColumnSlots(grid), root, row, leaves, lm, columnOfLeaf, g);
                        if (!abort)
                            break rightSide;
                    }
                    placeSide(rightMeasurer, new ColumnSlots(grid), root.getInsets().left + lm.extent, leaves, columnOfLeaf, g);
                }
                if (sideBySide)
                {
                    // The root's span runs over the whole cross axis and over its own stacking
                    // slots, from the leading slot to the trailing one at row + items + 1.
                    nodeSpans.put(rootNode, grid.span(0, row, cols + 1, row + rm.items.size() + 1));
                    if (abort)
                        nodeSpans.put(rootNode, grid.span(row, 0, row + lm.items.size() + 1, rows + 1));
                } else
                {
                    nodeSpans.put(rootNode, grid.span(row, 0, row + lm.items.size() + 1, rows + 1));
                }
                // Each leaf gets the single cell at the row and column it was given by the two
                // place calls; a leaf never assigned by one of them has no entry there, so that
                // lookup yields null.
                for (Iterator it1 = leaves.iterator(); it1.hasNext();)
                {
                    Node2 leaf = (Node2)it1.next();
                    nodeSpans.put(leaf, grid.span((Row)rowOfLeaf.get(leaf), (Column)columnOfLeaf.get(leaf)));
                    if (abort)
                        continue repeat;
                }
                break;
            }
        }

        // the gap slot between two neighbouring tables spans the space between them
        int noLeaves;
        // With the abort flag clear every iteration ends in continue, so noLeaves is set only once
        // the iterator runs out: 0 if the forest has leaves, 1 if not.
        Iterator it3 = rootsBySize.iterator();
        while (true)
        {
            if (!it3.hasNext())
            {
                noLeaves = model.leaves().isEmpty() ? 1 : 0;
                break;
            }
            int row = ((Integer) nodePositions.get((ForestNode) it3.next())).intValue();
            noLeaves = row;
            if (abort)
                break;
            // Only the first root sits below index 3 (every later index is at least 3), and it has
            // no gap slot to fill.
            if (row <= 1)
                continue;
            if (sideBySide)
            {
                // The gap slot starts where the previous root's trailing slot ends and its minimum
                // size is the distance to this root's first slot, never negative; e.g. trailing
                // start 100 and width 20 with the next root at 150 give a gap starting at 120 with
                // minimum 30.
                Column col = grid.columnAt(row - 2);
                double l = col.getStart() + col.getWidth();
                double r = grid.columnAt(row).getStart();
                col = grid.columnAt(row - 1);
                col.setStart(l);
                col.setMinWidth(Math.max(0.0, r - l));
                if (!abort)
                    continue;
            }
            Row u = grid.rowAt(row - 2);
            double t = u.getStart() + u.getHeight();
            double b = grid.rowAt(row).getStart();
            u = grid.rowAt(row - 1);
            u.setStart(t);
            u.setMinHeight(Math.max(0.0, b - t));
            if (!abort)
                continue;
            noLeaves = model.leaves().isEmpty() ? 1 : 0;
            break;
        }

        // When leaves exist, the last cross-axis slot becomes a spacing-sized lane and every node
        // in model.leaves() shares one span in it, at stacking slot 1.
        if (noLeaves == 0)
        {
            if (sideBySide)
            {
                grid.lastRow().setHeight(getSpacing());
                Span span = grid.span(grid.lastRow(), grid.columnAt(1));
                for (Iterator it1 = model.leaves().iterator(); it1.hasNext(); )
                {
                    Object leaf = it1.next();
                    nodeSpans.put(leaf, span);
                    if (abort)
                        return;
                }
            } else
            {
                grid.lastColumn().setWidth(getSpacing());
                Span span = grid.span(grid.rowAt(1), grid.lastColumn());
                for (Iterator it1 = model.leaves().iterator(); it1.hasNext(); )
                {
                    Object leaf = it1.next();
                    nodeSpans.put(leaf, span);
                    if (abort)
                        return;
                }
            }
        }
        // The previous GRID_KEY and EDGES_KEY values are kept so writeCoordinates can put them
        // back after release.
        savedRows = g.getAttribute(Grid.GRID_KEY);
        g.setAttribute(Grid.GRID_KEY, GridCopy.of(grid));
        savedColumns = g.getAttribute(Grid.EDGES_KEY);
        g.setAttribute(Grid.EDGES_KEY, nodeSpans);
    }

    /**
     * Places one side's measured units in consecutive slots from index 1, after leading slot 0,
     * and ends with the slot after the last unit. end walks from the measurer's start; each unit's
     * slot only has its first, second and third sizes raised to its leading offset, trailing
     * offset and cross size, so slots shared by several roots keep the largest demand. Leaves from
     * slave go, in list order, to the slot whose range holds their coordinate.
     */
    private void placeSide(Measurer w, Slots columns, double dy, List slave, Map assign, Graph g)
    {
        boolean abort = LayoutNode.abort;
        double end = w.start();
        Object slot = columns.get(0);
        if (slot instanceof Column)
        {
            Column col = (Column) slot;
            col.setMinWidth(col.getMinWidth());
            col.setStart(end);
            if (abort)
            {
                Row row = (Row) slot;
                row.setMinHeight(row.getMinHeight());
                row.setStart(end);
            }
        } else
        {
            Row row = (Row) slot;
            row.setMinHeight(row.getMinHeight());
            row.setStart(end);
        }
        // start indexes slave across all units, so each leaf is looked at until it is assigned and
        // never again after that.
        int start = 0;
        int column = 1;
        double dy2 = dy;
        for (Iterator it = w.items().iterator(); it.hasNext();)
        {
            Object unit = it.next();
            slot = columns.get(column);
            columns.setFixed(slot, true);
            Insets2 offs = w.metricsOf(unit);
            double offs1 = Math.max(w.leadOf(offs), 0);
            double offs2 = Math.max(w.trailOf(offs), 0);
            if (abort)
                break;
            // The cross size is the unit's width or height, per the horizontal flag, but never
            // less than its two clamped margins together.
            double adj = Math.max(getHorizontal() ? w.widthOf(unit) : w.heightOf(unit), offs1 + offs2);
            // the last unit leaves the trailing slots their own space
            if (!it.hasNext())
            {
                // E.g. with six slots and the last unit in slot 3, only slot 4's third size is
                // subtracted; the final slot 5 is not.
                int i = column + 1;
                int j = columns.size() - 1;
                for (; i < j; i++)
                    adj -= columns.getThird(columns.get(i));
            }
            // the first unit also covers the leading slot
            if (column == 1)
                adj -= columns.getThird(columns.get(0)) - dy;
            double size = offs1;
            double size2 = offs2;
            // offsetOf may return null; then nodeBounds gets zero offsets and the slot's sizes
            // come from the clamped margins alone.
            offs = w.offsetOf(unit);
            if (offs != null)
            {
                double off1 = w.leadOf(offs);
                double off2 = w.trailOf(offs);
                size += off1;
                size2 += off2;
                adj += off1 + off2;
                nodeBounds.put(unit, new Offsets(slot, off1, off2));
                if (abort)
                    nodeBounds.put(unit, new Offsets(slot, 0.0D, 0.0D));
            } else
            {
                nodeBounds.put(unit, new Offsets(slot, 0.0D, 0.0D));
            }
            // Values are only raised, never lowered, because these slots are shared by every root
            // placed on this side.
            if (columns.getFirst(slot) < size)
                columns.setFirst(slot, size);
            if (columns.getSecond(slot) < size2)
                columns.setSecond(slot, size2);
            if (columns.getThird(slot) < adj)
                columns.setThird(slot, adj);
            // midpos keeps this slot's start before end moves on and is the lower bound for leaves
            // assigned to it.
            double midpos = end;
            if (it.hasNext())
            {
                // end grows by dy for the first unit only, then by the unit's height plus its
                // extra offsets (size - offs1 is off1); e.g. dy 10, off1 2, height 50, off2 3 add
                // 65. The last unit ends exactly at w.end().
                end += dy2 + size - offs1 + w.heightOf(unit) + size2 - offs2;
                dy2 = 0;
                if (abort)
                    end = w.end();
            } else
            {
                end = w.end();
            }
            // The slot's minimum size is the unit's height and its start is chosen so that it ends
            // at end minus off2.
            if (slot instanceof Column)
            {
                Column col = (Column) slot;
                double len = w.heightOf(unit);
                col.setMinWidth(len);
                col.setStart(end - len - size2 + offs2);
                if (abort)
                {
                    Row row = (Row) slot;
                    len = w.heightOf(unit);
                    row.setMinHeight(len);
                    row.setStart(end - len - size2 + offs2);
                }
            } else
            {
                Row row = (Row) slot;
                double len = w.heightOf(unit);
                row.setMinHeight(len);
                row.setStart(end - len - size2 + offs2);
            }
            int n = slave.size();
            while (start < n)
            {
                Node2 leaf = (Node2)slave.get(start);
                double pos = w.coordOf(g, leaf);
                if (abort)
                    break;
                // A leaf is assigned when it lies at or after midpos (the first slot skips this
                // test) and before end (the last slot skips that test), so coordinates below the
                // first slot or past the last still land in those slots.
                if (column != 1 && !(midpos <= pos) || it.hasNext() && !(pos < end))
                    break;
                assign.put(leaf, slot);
                start++;
                if (abort)
                    break;
            }
            column++;
            if (abort)
                break;
        }

        // The slot after the last unit starts at end and keeps its minimum size.
        slot = columns.get(column);
        if (slot instanceof Column)
        {
            Column col = (Column) slot;
            col.setMinWidth(col.getMinWidth());
            col.setStart(end);
            if (!abort)
                return;
        }
        Row row = (Row) slot;
        row.setMinHeight(row.getMinHeight());
        row.setStart(end);
    }

    /**
     * Like placeSide, but for slots that belong to one root: the leading slot at col gets the
     * root's leading inset plus the other side's extent, units take col + 1 onward, and the
     * following slot gets the trailing inset plus the other side's span. As no other root uses
     * these slots, first, second and third sizes are set outright and no neighbouring sizes are
     * subtracted from adj.
     */
    private void placeNodeSide(Measurer w, Slots columns, ForestNode root, int col, List slave, Metrics fm, Map assign, Graph g)
    {
        boolean abort = LayoutNode.abort;
        // dy sizes the leading slot and is also added to end once, for the first unit, then reset
        // to 0.
        double dy = w.leadOf(root.getInsets()) + fm.extent;
        double end = w.start();
        Object slot = columns.get(col);
        columns.setThird(slot, dy);
        columns.setFixed(slot, true);
        if (slot instanceof Column)
        {
            Column col2 = (Column) slot;
            col2.setMinWidth(dy);
            col2.setStart(end);
            if (abort)
            {
                Row row = (Row) slot;
                row.setMinHeight(dy);
                row.setStart(end);
            }
        } else
        {
            Row row = (Row) slot;
            row.setMinHeight(dy);
            row.setStart(end);
        }
        int start = 0;
        int column = col + 1;
        for (Iterator it = w.items().iterator(); it.hasNext();)
        {
            Object unit = it.next();
            slot = columns.get(column);
            columns.setFixed(slot, true);
            Insets2 offs = w.metricsOf(unit);
            double offs1 = Math.max(w.leadOf(offs), 0);
            double offs2 = Math.max(w.trailOf(offs), 0);
            if (abort)
                break;
            double adj = Math.max(getHorizontal() ? w.widthOf(unit) : w.heightOf(unit), offs1 + offs2);
            double size = offs1;
            double size2 = offs2;
            offs = w.offsetOf(unit);
            if (offs != null)
            {
                double off1 = w.leadOf(offs);
                double off2 = w.trailOf(offs);
                size += off1;
                size2 += off2;
                adj += off1 + off2;
                nodeBounds.put(unit, new Offsets(slot, off1, off2));
                if (abort)
                    nodeBounds.put(unit, new Offsets(slot, 0.0D, 0.0D));
            } else
            {
                nodeBounds.put(unit, new Offsets(slot, 0.0D, 0.0D));
            }
            columns.setFirst(slot, size);
            columns.setSecond(slot, size2);
            columns.setThird(slot, adj);
            double midpos = end;
            if (it.hasNext())
            {
                end += dy + size - offs1 + w.heightOf(unit) + size2 - offs2;
                dy = 0;
                if (abort)
                    end = w.end();
            } else
            {
                end = w.end();
            }
            if (slot instanceof Column)
            {
                Column col2 = (Column) slot;
                double len = w.heightOf(unit);
                col2.setMinWidth(len);
                col2.setStart(end - len - size2 + offs2);
                if (abort)
                {
                    Row row = (Row) slot;
                    len = w.heightOf(unit);
                    row.setMinHeight(len);
                    row.setStart(end - len - size2 + offs2);
                }
            } else
            {
                Row row = (Row) slot;
                double len = w.heightOf(unit);
                row.setMinHeight(len);
                row.setStart(end - len - size2 + offs2);
            }
            int n = slave.size();
            while (start < n)
            {
                Node2 leaf = (Node2)slave.get(start);
                double pos = w.coordOf(g, leaf);
                if (abort)
                    break;
                // Same rule as in placeSide: the first unit's slot takes any coordinate below end,
                // the last unit's slot any coordinate from midpos on.
                if ((column == col + 1 || midpos <= pos) && (!it.hasNext() || pos < end))
                {
                    assign.put(leaf, slot);
                    start++;
                    if (!abort)
                        continue;
                }
                break;
            }
            column++;
            if (abort)
                break;
        }

        slot = columns.get(column);
        // pad sizes the trailing slot from the root's trailing inset plus the other side's largest
        // span.
        double pad = w.trailOf(root.getInsets()) + fm.span;
        columns.setThird(slot, pad);
        columns.setFixed(slot, true);
        if (slot instanceof Column)
        {
            Column col2 = (Column) slot;
            col2.setMinWidth(pad);
            col2.setStart(end);
            if (!abort)
                return;
        }
        Row row = (Row) slot;
        row.setMinHeight(pad);
        row.setStart(end);
    }

    /**
     * Collects depth first every descendant that is not a branch with children; such branches are
     * descended into but not added themselves.
     */
    private static void collectLeaves(Model m, Node2 root, Collection acc)
    {
        boolean abort = LayoutNode.abort;
        NodeCursor it = m.childCursor(root);
        while (it.hasNext())
        {
            Node2 node = it.node();
            // A branch without children is added as a leaf.
            if (m.isBranch(node) && m.childCursor(node).hasNext())
            {
                collectLeaves(m, node, acc);
                if (abort)
                    acc.add(node);
            } else
            {
                acc.add(node);
            }
            it.advance();
            if (abort)
                break;
        }
    }

    /**
     * Measures each subtree into the same Metrics, so items and positions accumulate across all
     * nodes, then stores the largest extent and span found; an empty collection leaves both at 0.
     */
    private void measureChildren(Collection nodes, Measurer f, Metrics m)
    {
        boolean abort = LayoutNode.abort;
        double maxSpan = 0;
        double maxExtent = 0;
        for (Iterator it = nodes.iterator(); it.hasNext();)
        {
            Object node = it.next();
            measureSubtree(node, f, m);
            if (abort)
                return;
            if (maxExtent < m.extent)
                maxExtent = m.extent;
            if (maxSpan < m.span)
            {
                maxSpan = m.span;
                if (abort)
                    break;
            }
        }

        m.extent = maxExtent;
        m.span = maxSpan;
    }

    /**
     * A childless node is appended to items with a position built from the current offsets, and
     * reports its own insets as extent and span. A node with children recurses into them, then
     * reports its insets' extent and span plus the largest child values; e.g. inset extent 10 with
     * children of extent 30 and 45 gives 55.
     */
    private void measureSubtree(Object node, Measurer w, Metrics m)
    {
        boolean abort = LayoutNode.abort;
        Insets2 insets = w.metricsOf(node);
        if (w.childCount(node) == 0)
        {
            m.items.add(node);
            m.positions.put(node, w.positionOf(m.offsetY, m.offsetX));
            m.extent = w.extent(insets);
            m.span = w.span(insets);
            if (!abort)
                return;
        }
        double maxExtent = 0;
        double maxSpan = 0;
        double yOffs = m.offsetY;
        double xOffs = m.offsetX;
        boolean initial = true;
        Iterator it = w.childrenOf(node).iterator();
        restore:
        {
            while (it.hasNext())
            {
                Object child = it.next();
                if (abort)
                    break restore;
                // only the first child carries the leading offset, only the last one the trailing offset
                if (initial)
                {
                    m.offsetY = w.leadOf(insets) + yOffs;
                    initial = false;
                    if (abort)
                        m.offsetY = 0;
                } else
                {
                    m.offsetY = 0;
                }
                if (it.hasNext())
                {
                    m.offsetX = 0;
                    if (abort)
                        m.offsetX = w.trailOf(insets) + xOffs;
                } else
                {
                    m.offsetX = w.trailOf(insets) + xOffs;
                }
                measureSubtree(child, w, m);
                if (maxExtent < m.extent)
                    maxExtent = m.extent;
                if (maxSpan < m.span)
                {
                    maxSpan = m.span;
                    if (abort)
                        break;
                }
            }

            // Restores the offsets inherited from the caller so the node's later siblings see
            // their own values, not those left by its children.
            m.offsetY = yOffs;
            m.offsetX = xOffs;
            m.extent = w.extent(insets) + maxExtent;
        }
        m.span = w.span(insets) + maxSpan;
    }

    /**
     * Second phase; release writes nothing unless prepare built a model since the last release.
     */
    public void apply(Graph g)
    {
        release(g);
        resumeSuspended(g);
    }

    /**
     * Sets suspended to true on every node recorded by suspendLoops and forgets the set; without
     * an earlier suspendLoops it only clears the field.
     */
    public void resumeSuspended(Graph g)
    {
        boolean abort = LayoutNode.abort;
        if (suspended != null)
        {
            for (Iterator it = suspended.iterator(); it.hasNext();)
            {
                LayoutNode ln = (LayoutNode)it.next();
                ln.setSuspended(true);
                if (abort)
                    return;
            }
        }
        suspended = null;
    }

    /**
     * Clearing model makes a second release without a new prepare do nothing.
     */
    public void release(Graph g)
    {
        if (model != null)
        {
            writeCoordinates(g);
            model = null;
        }
    }

    /**
     * For each root, compares the graph node's outer extents with the size of the first cross slot
     * and with the sizes after its item slots, and where the node extent is smaller shrinks the
     * first or last unit's recorded offset by the difference. It then sets heights of the HNode
     * trees and widths of the VNode trees from slot sizes, and finally restores the saved
     * attributes and gives nodeSpans back to the graph.
     */
    private void writeCoordinates(Graph g)
    {
        boolean abort = LayoutNode.abort;
        boolean sideBySide = !getReversed();
        // pos is the size of the fixed first cross-axis slot, sized from the largest leading
        // margin in layoutGrid.
        double pos = sideBySide ? grid.rowAt(0).getSize() : grid.columnAt(0).getSize();
        CellList slots = sideBySide ? grid.rowList() : grid.columnList();
        if (!model.leaves().isEmpty())
        {
            // When leaves exist, the last slot of the cross axis is the leaves' lane (layoutGrid
            // turned the trailing slot into it), so it is dropped from this list and not counted
            // in the front sums below.
            slots.remove(slots.size() - 1);
        }
        roots:
        for (Iterator it = model.roots().iterator(); it.hasNext();)
        {
            ForestNode root = (ForestNode) it.next();
            Node2 node = model.nodeOf(root);
            adjust:
            {
                if (sideBySide)
                {
                    List branches = ((Metrics) leftMetrics.get(root)).items;
                    int n = branches.size();
                    LayoutNode ln = getLayoutNode(g, node);
                    double extent = ln.getLeftExtent();
                    // E.g. first slot 40 and left extent 25: the first unit's leading offset drops
                    // by 15.
                    if (extent < pos)
                    {
                        HNode hnode = (HNode) branches.get(0);
                        Offsets offs = (Offsets) nodeBounds.get(hnode);
                        nodeBounds.put(hnode, new Offsets(offs.slot, offs.first - pos + extent, offs.second));
                    }
                    ListCell slot = slots.first();
                    // Skipping n + 1 cells from slot 0 lands on the slot just after this root's n
                    // item slots, so front sums that slot and all later ones in the list.
                    for (int i = 0; i < n + 1; i++)
                    {
                        slot = slot.next();
                        if (abort)
                            continue roots;
                    }
                    double front = 0;
                    for (; slot != null; slot = slot.next())
                    {
                        Row row = (Row) slot.value();
                        front += row.getSize();
                        if (abort)
                            continue roots;
                    }
                    extent = ln.getRightExtent();
                    // When the right extent is smaller than front, the last unit's trailing offset
                    // shrinks by the difference.
                    if (!(extent < front))
                        break adjust;
                    HNode hnode = (HNode) branches.get(n - 1);
                    Offsets offs = (Offsets) nodeBounds.get(hnode);
                    nodeBounds.put(hnode, new Offsets(offs.slot, offs.first, offs.second - front + extent));
                    if (!abort)
                        break adjust;
                }
                List branches = ((Metrics) rightMetrics.get(root)).items;
                int n = branches.size();
                LayoutNode ln = getLayoutNode(g, node);
                double extent = ln.getTopExtent();
                if (extent < pos)
                {
                    VNode vnode = (VNode) branches.get(0);
                    Offsets offs = (Offsets) nodeBounds.get(vnode);
                    nodeBounds.put(vnode, new Offsets(offs.slot, offs.first - pos + extent, offs.second));
                }
                ListCell slot = slots.first();
                for (int i = 0; i < n + 1; i++)
                {
                    slot = slot.next();
                    if (abort)
                        continue roots;
                }
                double front = 0;
                for (; slot != null; slot = slot.next())
                {
                    Column col = (Column) slot.value();
                    front += col.getSize();
                    if (abort)
                        continue roots;
                }
                extent = ln.getBottomExtent();
                if (extent < front)
                {
                    VNode vnode = (VNode) branches.get(n - 1);
                    Offsets offs = (Offsets) nodeBounds.get(vnode);
                    nodeBounds.put(vnode, new Offsets(offs.slot, offs.first, offs.second - front + extent));
                }
            }
            // Sizes come from the possibly shrunk offsets written above, so the adjustment has to
            // run before these passes.
            for (Iterator it2 = root.getVerticals().iterator(); it2.hasNext();)
            {
                HNode horizontal = (HNode)it2.next();
                assignHorizontalPositions(horizontal);
                if (abort)
                    break;
            }

            for (Iterator it2 = root.getHorizontals().iterator(); it2.hasNext();)
            {
                VNode vertical = (VNode)it2.next();
                assignVerticalPositions(vertical);
                if (abort)
                    break;
            }
        }

        // Metrics are dropped and the previous attributes restored; nodeBounds and grid stay as
        // they are until the next layout.
        rightMetrics = null;
        leftMetrics = null;
        g.removeAttribute(Grid.GRID_KEY);
        if (savedRows != null)
        {
            g.setAttribute(Grid.GRID_KEY, savedRows);
            savedRows = null;
        }
        g.removeAttribute(Grid.EDGES_KEY);
        g.setNodeSpans(nodeSpans);
        nodeSpans = null;
        if (savedColumns != null)
        {
            g.setAttribute(Grid.EDGES_KEY, savedColumns);
            savedColumns = null;
        }
    }

    /**
     * Sets widths bottom-up: a childless VNode gets its column's size minus its recorded leading
     * and trailing offsets, a parent the sum of its children's widths plus left and right margins.
     * E.g. column 120 with offsets 10 and 5 gives 105; two such children and margins 4 and 6 give
     * 220.
     */
    private void assignVerticalPositions(VNode node)
    {
        boolean abort = LayoutNode.abort;
        if (node.getChildCount() == 0)
        {
            Offsets offs = (Offsets) nodeBounds.get(node);
            double dx = offs.first;
            double pad = offs.second;
            node.setWidth(((Column) offs.slot).getSize() - dx - pad);
            if (!abort)
                return;
        }
        double pos = 0;
        for (Iterator it = node.getChildren().iterator(); it.hasNext();)
        {
            VNode child = (VNode)it.next();
            assignVerticalPositions(child);
            pos += child.getWidth();
            if (abort)
                return;
        }
        node.setWidth(node.getMargins().left + pos + node.getMargins().right);
    }

    /**
     * Same as assignVerticalPositions, using heights, rows and top and bottom margins.
     */
    private void assignHorizontalPositions(HNode node)
    {
        boolean abort = LayoutNode.abort;
        if (node.getChildCount() == 0)
        {
            Offsets offs = (Offsets) nodeBounds.get(node);
            double dy = offs.first;
            double pad = offs.second;
            node.setHeight(((Row) offs.slot).getSize() - dy - pad);
            if (!abort)
                return;
        }
        double pos = 0;
        for (Iterator it = node.getChildren().iterator(); it.hasNext();)
        {
            HNode child = (HNode)it.next();
            assignHorizontalPositions(child);
            pos += child.getHeight();
            if (abort)
                return;
        }
        node.setHeight(node.getMargins().top + pos + node.getMargins().bottom);
    }

    /**
     * Unlike suspendLoops, which checks instanceof, this cast throws ClassCastException if the
     * cell is not a LayoutNode.
     */
    private static LayoutNode getLayoutNode(Graph g, Node2 node)
    {
        return (LayoutNode)findNode(g, node);
    }

    private static Cell findNode(Graph g, Node2 node)
    {
        return Cells.of(g, node);
    }

    /**
     * Package access to the per-root metrics for code holding this layout, such as the comparators
     * built with this; null before layout and after release.
     */
    static Map leftMetricsOf(TreeLayout x)
    {
        return x.leftMetrics;
    }

    static Map rightMetricsOf(TreeLayout x)
    {
        return x.rightMetrics;
    }

    /**
     * Package access to the cell lookup used by suspendLoops and writeCoordinates.
     */
    static Cell lookupNode(Graph g, Node2 node)
    {
        return findNode(g, node);
    }
}
