/*
 * Sorts edges and nodes with several comparators and checks the order each key produces. It also
 * shows which key wins when they disagree.
 */
package app.sort.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.graph.Edge2;
import app.graph.Node2;
import app.util.Maps;
import app.graph.DataHolder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import strip.LayoutGraph;
import strip.PortConstraint;
import strip.PortDataKeys;

public class ComparatorsTest {
	/**
	 * JUnit builds a fresh instance for each test, so every test starts from the same three nodes
	 * and creates its own edges.
	 */
	private final LayoutGraph g = new LayoutGraph();
	private final Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();

	/**
	 * The items are copied into a new list, which is then sorted.
	 */
	private static List<Object> sorted(java.util.Comparator cmp, Object... items) {
		List<Object> list = new ArrayList<>(Arrays.asList(items));
		list.sort(cmp);
		return list;
	}

	@Test
	public void edgeComparatorOrdersByTargetPositionOnly() {
		Edge2 toC = g.createEdge(a, c), toA = g.createEdge(c, a), toB = g.createEdge(b, b);
		// The array gives a position 2, b position 0 and c position 1. Targets b, c, a therefore
		// come out as toB, toC, toA, whatever the source.
		EdgeComparator cmp = new EdgeComparator(new NodeOrder(new int[] { 2, 0, 1 }));
		assertEquals(Arrays.asList(toB, toC, toA), sorted(cmp, toC, toA, toB));
	}

	@Test
	public void tieBreakAppliesItsKeysInOrder() {
		Edge2 e0 = g.createEdge(a, b), e1 = g.createEdge(a, c), e2 = g.createEdge(b, c), e3 = g.createEdge(a, b);
		GraphState s = new GraphState();
		s.nodeRank = new int[] { 0, 1, 2 };
		s.edgeGroup = new int[] { 0, 0, 0, 0 };
		s.edgeFlag = new int[] { 0, 3, 0, 0 };
		s.edgeWeight = new int[] { 5, 0, 0, 5 };
		s.edgeLevel = new int[] { 0, 0, 0, 2 };
		TieBreakComparator cmp = new TieBreakComparator(s);
		// source rank first (e2 last); a flagged edge before unflagged ones; a positive level first
		assertEquals(Arrays.asList(e1, e3, e0, e2), sorted(cmp, e0, e1, e2, e3));
		// e1 now comes after e3 and e0 despite its flag, so the group outranks the flag, but it
		// stays before e2, whose source rank is higher.
		s.edgeGroup[1] = 1;
		assertEquals(Arrays.asList(e3, e0, e1, e2), sorted(cmp, e0, e1, e2, e3));
		s.edgeLevel[3] = 0;
		// With equal levels, e0's weight 1 now puts it before e3's 5.
		s.edgeWeight[0] = 1;
		assertEquals(Arrays.asList(e0, e3, e1, e2), sorted(cmp, e0, e1, e2, e3));
	}

	@Test
	public void modeComparatorUsesKeysThenPortSides() {
		Edge2 ab = g.createEdge(a, b), ac = g.createEdge(a, c), ba = g.createEdge(b, a);
		int[] keys = { 0, 0, 1 };
		DataHolder sources = Maps.createMap();
		g.setDataMap(PortDataKeys.SOURCE_CONSTRAINTS, sources);
		sources.set(ab, PortConstraint.create(PortConstraint.NORTH));
		sources.set(ac, PortConstraint.create(PortConstraint.EAST));
		sources.set(ba, PortConstraint.create(PortConstraint.ANY));
		// equal source keys: east port first, the unsided one, north last
		assertEquals(Arrays.asList(ac, ba, ab), sorted(new ModeComparator(keys, ModeComparator.MODE_PRIMARY), ab, ac, ba));
		// by target key first (b and a share 0), then the source side: unsided before north
		assertEquals(Arrays.asList(ba, ab, ac), sorted(new ModeComparator(keys, ModeComparator.MODE_SECONDARY), ac, ab, ba));
		// a and b share key 0, and List.sort is stable, so they keep their input order ahead of c.
		assertEquals(Arrays.asList(a, b, c), sorted(new ModeComparator(new int[] { 0, 0, 1 }, ModeComparator.MODE_TERTIARY), c, a, b));
		assertEquals(-20003, ModeComparator.leftSortKey(PortConstraint.create(PortConstraint.WEST), new app.geom.Point(3, 5)));
		// A constraint without a side gives 0 regardless of the point.
		assertEquals(0, ModeComparator.leftSortKey(PortConstraint.create(PortConstraint.ANY), new app.geom.Point(3, 5)));
		try {
			new ModeComparator(keys, (byte) 9).compare(ab, ac);
			// Reached only if mode 9 fails to throw, which makes the test fail.
			assertTrue(false);
		} catch (IllegalStateException expected) {
		}
	}
}
