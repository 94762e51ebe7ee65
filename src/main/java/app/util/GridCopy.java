package app.util;

import app.graph.DataMap;
import app.layout.grid.Grid;

/**
 * A graph data map holding a copy of a grid, for every key. The copy keeps the rows and columns
 * the grid had; the slots themselves are shared, so sizes a layout gives them reach the original.
 */
public final class GridCopy extends DataAdapter {
	private final Grid grid;

	private GridCopy(Grid grid) {
		this.grid = new Grid(grid);
	}

	public static DataMap of(Grid grid) { return new GridCopy(grid); }

	public Object get(Object key) { return grid; }
}
