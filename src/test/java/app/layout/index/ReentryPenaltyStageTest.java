/*
 * Routes an edge around a tall wall under a three-row grid and reads both the route's lowest point
 * and the cost traced under the reentry label. It compares a penalty of 0 with one of 1000.
 */
package app.layout.index;

import static org.junit.Assert.*;

import app.geom.Point;
import app.graph.Edge2;
import app.graph.Node2;
import app.layout.grid.Grid;
import org.junit.Test;
import strip.LayoutGraph;

public class ReentryPenaltyStageTest {
	private static final String TRACE = "punish reentering partition grid cells";

	/**
	 * Set by each lowest call and read right after it, so every assertion on traced refers to the
	 * call before.
	 */
	private static double traced;

	/** The lowest point of the route from a to b around a wall; b's grid row ends at the wall's foot. */
	private static double lowest(double penalty) {
		LayoutGraph g = new LayoutGraph();
		Node2 a = RouterFixture.node(g, 0, 0, 30, 30), b = RouterFixture.node(g, 200, 100, 30, 30);
		// The wall spans y -60 to 140, so going under it means dropping below 140.
		RouterFixture.node(g, 100, -60, 30, 200);
		Edge2 e = g.createEdge(a, b);
		Grid grid = new Grid(3, 1);
		grid.rowAt(0).setStart(-100);
		grid.rowAt(0).setHeight(150);
		// The rows cover y -100 to 50, 50 to 140 and 140 to 340. b (y 100 to 130) sits in row 1,
		// so a route under the wall enters row 2 and steps back into row 1.
		grid.rowAt(1).setHeight(90);
		grid.rowAt(2).setHeight(200);
		grid.columnAt(0).setStart(-100);
		grid.columnAt(0).setWidth(500);
		RouterFixture.map(g, Grid.GRID_KEY).set(g, grid);
		Router router = new Router();
		router.setReentryPenalty(penalty);
		router.doLayout(g);
		traced = router.costs[0].traced(TRACE);
		double lowest = -Double.MAX_VALUE;
		for (Point p : RouterFixture.path(g, e)) lowest = Math.max(lowest, p.y);
		return lowest;
	}

	@Test
	public void routesAvoidSteppingBackIntoAGridRow() {
		// Without a penalty the route goes under the wall and nothing is traced. With 1000 it goes
		// over, yet at least 1000 is still traced.
		assertTrue(lowest(0) > 140);
		assertEquals(0, traced, 0);
		assertTrue(lowest(1000) <= 140);
		assertTrue(traced >= 1000);
	}
}
