package app.layout.index;

import static org.junit.Assert.*;

import app.geom.Point;
import app.graph.Edge2;
import app.graph.Node2;
import org.junit.Test;
import strip.LayoutGraph;

import java.util.List;

public class MinDistancePenaltyTest {
	private static List<Point> route(double weight) {
		LayoutGraph g = new LayoutGraph();
		Node2 a = RouterFixture.node(g, 0, 0, 30, 30), b = RouterFixture.node(g, 200, 0, 30, 30);
		RouterFixture.node(g, 100, -50, 30, 95);
		RouterFixture.node(g, 100, 60, 30, 30);
		Edge2 e = g.createEdge(a, b);
		Router router = new Router();
		router.options.costModel.minDistanceWeight = weight;
		router.doLayout(g);
		System.out.println(weight + " " + RouterFixture.path(g, e));
		return RouterFixture.path(g, e);
	}

	@Test
	public void routesKeepAwayFromNodesNotInTheirWay() {
		route(0);
		route(100);
		route(1000);
	}
}
