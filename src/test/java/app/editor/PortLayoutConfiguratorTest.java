/*
 * Checks that the port layout configurator publishes an editor's edge ports to a layout as graph
 * data and writes the layout's result back afterwards. The fixture places node b at x 200 and
 * gives node a one port at (15, 0). That port is the source of both edges from a to b, so it is
 * shared. install must run first: it stores per-edge data maps on the graph. doLayout then puts
 * back the maps that were there before and moves the port to where the edge ends ended up.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.geom.Point;
import app.graph.DataHolder;
import app.graph.Edge2;
import app.graph.Node2;
import app.util.Maps;
import org.junit.Test;
import strip.PortConstraint;
import strip.PortDataKeys;

public class PortLayoutConfiguratorTest {
	private final Graph graph = new Graph();
	private final Node2 a = graph.createNode(), b = graph.createNode();
	private final Edge2 e1 = graph.createEdge(a, b), e2 = graph.createEdge(a, b);
	private final EdgePort port = new EdgePort();

	public PortLayoutConfiguratorTest() {
		graph.getCell(b).setLocation(200, 0);
		graph.getCell(a).addPort(port);
		EdgePort.setPoint(port, new Point(15, 0));
		EdgePort.setSource(port, graph.getRealizer(e1));
		EdgePort.setSource(port, graph.getRealizer(e2));
	}

	@Test
	public void installHandsPortSidesAndSharedPortsToTheLayoutAndDoLayoutRestores() {
		// A map installed before install, so the test can check that doLayout restores this same
		// instance and does not leave the configurator's own map in place.
		DataHolder oldSources = Maps.createMap();
		graph.setDataMap(PortDataKeys.EDGE_SOURCES, oldSources);
		PortLayoutConfigurator configurator = new PortLayoutConfigurator();
		configurator.setSourceEnabled(true);
		configurator.install(graph);
		PortConstraint side = (PortConstraint) graph.getDataMap(PortDataKeys.SOURCE_CONSTRAINTS).get(e1);
		assertTrue(side.isEast() && side.isStrong());
		// Both edges share one port, so e2 maps to the same EdgePort object as e1 would.
		assertSame(port, graph.getDataMap(PortDataKeys.EDGE_SOURCES).get(e2));
		assertSame(e1, graph.getDataMap(PortLayoutConfigurator.EDGE_2D_DP_KEY).get(e1));

		configurator.doLayout(graph);
		assertSame(oldSources, graph.getDataMap(PortDataKeys.EDGE_SOURCES));
		// The key under which install stored each edge's own identity is removed again by
		// doLayout.
		assertNull(graph.getDataMap(PortLayoutConfigurator.EDGE_2D_DP_KEY));
		assertEquals(30, port.getPoint().x, 0);
	}

	@Test
	public void doLayoutMovesEachPortToItsEdgeEnd() {
		PortLayoutConfigurator configurator = new PortLayoutConfigurator();
		configurator.install(graph);
		// the layout moved both edges' source ends to the bottom of a
		graph.setSourceOffset(e1, new Point(0, 15));
		graph.setSourceOffset(e2, new Point(0, 15));
		configurator.doLayout(graph);
		// Both source offsets were set to (0, 15) before doLayout, and the shared port ends at
		// (15, 30).
		assertEquals(new Point(15, 30), port.getPoint());
	}

	@Test
	public void strongConstraintsPutTheEdgeEndsOnTheirPorts() {
		// A second port, at (-15, 5) on b, is the target of e1 only, so only e1 gets a target
		// offset taken from a port.
		EdgePort target = new EdgePort();
		graph.getCell(b).addPort(target);
		EdgePort.setPoint(target, new Point(-15, 5));
		EdgePort.setTarget(target, graph.getRealizer(e1));
		PortLayoutConfigurator configurator = new PortLayoutConfigurator();
		configurator.setSourceEnabled(true);
		configurator.install(graph);
		// With source ports enabled, both edges that share the source port get its point (15, 0)
		// as their source offset.
		assertEquals(new Point(15, 0), graph.getSourceOffset(e1));
		assertEquals(new Point(15, 0), graph.getSourceOffset(e2));
		assertEquals(new Point(-15, 5), graph.getTargetOffset(e1));
	}
}
