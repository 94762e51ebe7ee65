/*
 * Routes an edge around a tall block, first freely and then with a 2 by 2 partition grid set on
 * the graph. Both the route points and the grid data on each reported cell are checked.
 */
package app.layout.index;

import static org.junit.Assert.*;

import app.geom.Point;
import app.graph.Edge2;
import app.graph.Node2;
import app.layout.grid.Grid;
import org.junit.Test;
import strip.LayoutGraph;

import java.util.List;

public class GridCrossingStageTest {
	@Test
	public void routesStayInsideThePartitionGrid() {
		LayoutGraph g = new LayoutGraph();
		Node2 a = RouterFixture.node(g, 0, 0, 30, 30), b = RouterFixture.node(g, 200, 0, 30, 30);
		RouterFixture.node(g, 90, -20, 50, 120);
		Edge2 e = g.createEdge(a, b);
		Router plain = new Router();
		plain.doLayout(g);
		double top = Double.MAX_VALUE;
		for (Point p : RouterFixture.path(g, e)) top = Math.min(top, p.y);
		// The free route passes above the block's top at y -20, which is beyond the grid's top at
		// -10.
		assertTrue(top < -10);

		// The rows cover y -10 to 190 and the columns x -50 to 250. The block spans y -20 to 100,
		// so the route must now pass below it.
		Grid grid = new Grid(2, 2);
		grid.rowAt(0).setStart(-10);
		grid.rowAt(0).setHeight(100);
		grid.rowAt(1).setHeight(100);
		grid.columnAt(0).setStart(-50);
		grid.columnAt(0).setWidth(150);
		grid.columnAt(1).setWidth(150);
		RouterFixture.map(g, Grid.GRID_KEY).set(g, grid);
		Router router = new Router();
		List<PartitionCell> cells = RouterFixture.cells(router);
		router.doLayout(g);
		for (Point p : RouterFixture.path(g, e)) assertTrue(p.y >= -10 && p.y <= 190 && p.x >= -50 && p.x <= 250);
		for (PartitionCell c : cells) {
			double x = (c.getMinX() + c.getMaxX()) / 2, y = (c.getMinY() + c.getMaxY()) / 2;
			boolean in = x > -50 && x < 250 && y > -10 && y < 190;
			assertEquals(in, c.getData(NodeKeys.gridCells) != null);
			if (in) {
				// Row 0 ends at -10 + 100 = 90 and column 0 at -50 + 150 = 100, which gives the
				// expected indices for each cell center.
				assertEquals(y < 90 ? 0 : 1, c.getData(CellKeys.ROW));
				assertEquals(x < 100 ? 0 : 1, c.getData(CellKeys.COLUMN));
			}
		}
	}
}
