package app.layout.grid;

import app.graph.CellList;
import app.graph.DataMap;
import app.graph.EventList;
import app.layout.RoutableGraph;
import java.util.ArrayList;
import java.util.List;

/**
 * A partition grid: rows and columns (slots) numbered from 0, and blocks of their cells that
 * nodes are assigned to. A layout publishes it under {@link #GRID_KEY} and the node assignment
 * under {@link #EDGES_KEY}.
 */
public class Grid {
	/** Graph data map holding the grid (see {@link app.util.GridCopy}). */
	public static final Object GRID_KEY = "Grid.GRID_KEY";

	/** Graph data map from node to its {@link Span}. */
	public static final Object EDGES_KEY = "Grid.EDGES_KEY";

	private final List rows = new ArrayList();

	private final List columns = new ArrayList();

	public Grid(int rowCount, int columnCount) {
		for (int i = 0; i < rowCount; i++) rows.add(new Row(i));
		for (int i = 0; i < columnCount; i++) columns.add(new Column(i));
	}

	/** A grid with the same rows and columns as the given one. */
	public Grid(Grid grid) {
		rows.addAll(grid.rows);
		columns.addAll(grid.columns);
	}

	/** The grid published on the graph, or null when it has none. */
	public static Grid of(RoutableGraph graph) {
		DataMap map = graph.getDataProvider(GRID_KEY);
		Object grid = map == null ? null : map.get(graph);
		return grid instanceof Grid ? (Grid) grid : null;
	}

	public Row rowAt(int index) { return (Row) rows.get(index); }

	public Column columnAt(int index) { return (Column) columns.get(index); }

	public Row lastRow() { return rowAt(rows.size() - 1); }

	public Column lastColumn() { return columnAt(columns.size() - 1); }

	/** A new list of the rows, in order; changing it leaves the grid as it is. */
	public EventList rows() { return new EventList(rows); }

	/** A new list of the columns, in order; changing it leaves the grid as it is. */
	public EventList columns() { return new EventList(columns); }

	public CellList rowList() { return new CellList(rows); }

	public CellList columnList() { return new CellList(columns); }

	public GridCell cellAt(GridColumn column, GridRow row) { return new GridCell(row, column); }

	/** The single cell of the row and the column. */
	public Span span(Row row, Column column) { return new Span(row, column, row, column); }

	/** The cells from (fromRow, fromColumn) to (toRow, toColumn), both included. */
	public Span span(int fromRow, int fromColumn, int toRow, int toColumn) {
		return new Span(rowAt(fromRow), columnAt(fromColumn), rowAt(toRow), columnAt(toColumn));
	}
}
