/*
 * Lays the graph's grid out as rectangles in the sink and copies each cell's grid coordinates onto
 * the routing cells it overlaps. apply sorts rows and columns and places them edge to edge. It
 * adds one rectangle per row and column pair, tagged with a CrossingEntry carrying the grid cell
 * and its row and column indexes, and writes each computed position and extent back onto the row
 * or column. storeResults reads the crossing entries the sink returns for a routing cell and
 * stores the cell, row and column under NodeKeys.
 */
package app.layout.index;

import app.geom.BoundsRect;
import app.graph.EventList;
import app.layout.grid.GridCell;
import app.layout.grid.GridColumn;
import app.layout.grid.GridRow;
import app.layout.grid.Grid;

import java.util.Iterator;
import java.util.List;

class GridCrossingStage extends Stage
{

    public void apply(LayoutContext context, LayoutSink sink)
    {
        super.apply(context, sink);
        Grid grid = Grid.of(context.graph());
        // A graph without a grid adds nothing.
        if (grid == null) return;

        EventList rows = grid.rows();
        EventList cols = grid.columns();

        // Sorting first makes rowIdx and colIdx follow the comparators' order.
        rows.sort(new RowComparator(this));
        cols.sort(new ColumnComparator(this));

        GridRow oldRow = null;
        int rowIdx = 0;

        for (Object rowObject : rows) {
            GridRow row = (GridRow) rowObject;
            // The first row starts at its own start; each later row starts where the previous one
            // ends. Example: position 10, span 5 gives 15. Rows are horizontal bands: y and height.
            double yPos = oldRow != null ? oldRow.position() + oldRow.span() : row.start();
            double height = row.extent();
            GridColumn oldCol = null;
            int colIdx = 0;

            for (Object colObject : cols) {
                GridColumn col = (GridColumn) colObject;
                // Columns chain left to right the same way rows do; the first column in each row
                // starts at its own start.
                double xPos = oldCol != null ? oldCol.position() + oldCol.span() : col.start();
                double width = col.extent();
                GridCell cell = grid.cellAt(col, row);
                sink().add(new BoundsRect(xPos, yPos, width, height), 
                        new CrossingEntry(cell, rowIdx, colIdx++, null));
                // The position written back here is what the next column reads as
                // oldCol.position(), so it has to be set before moving on.
                col.setPosition(xPos);
                col.setExtent(width);
                oldCol = col;
            }
            row.setPosition(yPos);
            row.setExtent(height);
            oldRow = row;
            ++rowIdx;
            colIdx = 0;
        }
    }

    public void storeResults(RoutingCell data)
    {
        List entries = sink().entries(data);
        Iterator iter = entries.iterator();
        while (iter.hasNext()) {
            DataEntry entry = (DataEntry) iter.next();
            // When several crossings overlap the cell, each one overwrites the previous values, so
            // the last entry the sink returns wins.
            if (!(entry.value() instanceof CrossingEntry)) continue;
            CrossingEntry crossing = (CrossingEntry) entry.value();
            data.putData(NodeKeys.gridCells, CrossingEntry.cellOf(crossing));
            data.putData(NodeKeys.gridRows, new Integer(CrossingEntry.rowOf(crossing)));
            data.putData(NodeKeys.gridColumns, new Integer(CrossingEntry.columnOf(crossing)));
        }
    }

}
