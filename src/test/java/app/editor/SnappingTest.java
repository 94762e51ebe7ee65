/*
 * Checks the parts of interactive snapping: collecting snap lines from pairs of nodes, matching a
 * dragged segment against a snap line, painting a guide line and tracking a position on two axes.
 * SnapLineCollector appends to two lists supplied by the caller, one for node lines and one for
 * segment lines. It reads which kinds to produce from a shared SnapSettings, so a settings change
 * between calls affects the next collection. SegmentPair treats the points of two drag tools as
 * the ends of a segment. Its clipSegment returns a HitResult with the shift needed to reach a
 * line, or HitResult.NONE.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.geom.Point;
import app.graph.Node2;
import app.snap.ItemSnapper;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;

public class SnappingTest {
	private final Graph graph = new Graph();
	private final SnapSettings settings = new SnapSettings();
	private final List<NodeSnapLine> nodeLines = new ArrayList<>();
	private final List<NodeSnapLine> segmentLines = new ArrayList<>();
	/**
	 * The collector writes into the test's own lists, which later tests clear between calls.
	 */
	private final SnapLineCollector collector = new SnapLineCollector(settings, graph, nodeLines, segmentLines);

	private Node2 node(double x, double y, double w, double h) {
		Cell c = new Cell();
		c.setBounds(x, y, w, h);
		return graph.createNode(c);
	}

	/**
	 * Reduces each line to its x, reference tag and class in a set, so that two collections can be
	 * compared regardless of order.
	 */
	private static Set<List<Object>> positions(List<NodeSnapLine> lines) {
		Set<List<Object>> s = new HashSet<>();
		for (NodeSnapLine l : lines) s.add(Arrays.asList(l.getPoint().x, l.getRef(), l.getClass()));
		return s;
	}

	@Test
	public void aNodePairGivesGapAndMirroredCentreLines() {
		settings.setMargin(5);
		Node2 a = node(0, 10, 20, 20), b = node(50, 20, 20, 30);
		// a spans x 0..20 and y 10..30, and b spans x 50..70 and y 20..50, leaving a gap of 30
		// between x 20 and x 50.
		collector.addSnapLines(a, b, false, 0, 100);

		// There are six node lines, and the first is also the only segment line.
		assertEquals(6, nodeLines.size());
		assertEquals(1, segmentLines.size());
		SnapLine centre = (SnapLine) segmentLines.get(0);
		assertSame(centre, nodeLines.get(0));
		// The gap's midpoint is (20 + 50) / 2 = 35.
		assertEquals(35, centre.getPoint().x, 0);
		assertEquals(25, centre.getPoint().y, 0); // middle of the vertical overlap 20..30
		assertEquals(5, centre.getLow(), 0); // 10 - margin
		assertEquals(55, centre.getHigh(), 0); // 50 + margin
		assertEquals(1, centre.getOrientation());
		assertEquals(20, centre.getSpanStart(), 0);
		assertEquals(50, centre.getSpanEnd(), 0);
		assertTrue(centre instanceof FixedSpan);

		Object tagA = ItemSnapper.tagFor(a, Boolean.FALSE), tagB = ItemSnapper.tagFor(b, Boolean.FALSE);
		Object pair = ItemSnapper.tagFor(a, b, Boolean.FALSE);
		SegmentSnapLine right = (SegmentSnapLine) nodeLines.get(1), left = (SegmentSnapLine) nodeLines.get(2);
		assertEquals(100, right.getPoint().x, 0); // the gap of 30 repeated right of b
		assertEquals(tagB, right.getRef());
		// The repeated gap starts at b's right edge, 70, and 70 + 30 = 100.
		assertEquals(70, right.getAnchor(), 0);
		assertEquals(-30, left.getPoint().x, 0); // and left of a
		assertEquals(tagA, left.getRef());
		assertEquals(110, nodeLines.get(3).getPoint().x, 0); // centre 10 mirrored about 60
		// b's centre 60 mirrored about a's centre 10 gives 2 × 10 − 60 = −40.
		assertEquals(-40, nodeLines.get(4).getPoint().x, 0);
		assertEquals(35, nodeLines.get(5).getPoint().x, 0);
		assertEquals(pair, nodeLines.get(5).getRef());
		assertEquals(0.25, nodeLines.get(5).getSize(), 0);

		// the other order of the pair gives the same lines with the same tags
		List<NodeSnapLine> again = new ArrayList<>(), seg = new ArrayList<>();
		new SnapLineCollector(settings, graph, again, seg).addSnapLines(b, a, false, 0, 100);
		// Comparing by position, tag and class shows the pair's order does not change the result.
		assertEquals(positions(nodeLines), positions(again));
	}

	@Test
	public void switchedOffKindsNarrowRangesAndOverlapsGiveNoLines() {
		Node2 a = node(0, 0, 20, 20), b = node(50, 0, 20, 20), c = node(10, 40, 20, 20);
		// Every candidate x from this pair, 35, 100, −30, 110 and −40, lies outside 0..9.5, so no
		// line is kept.
		collector.addSnapLines(a, b, false, 0, 9.5);
		assertTrue(nodeLines.isEmpty());
		// a spans x 0..20 and c spans x 10..30; they overlap, so there is no gap to snap to.
		collector.addSnapLines(a, c, false, 0, 100); // x ranges overlap: no gap
		assertTrue(nodeLines.isEmpty());

		settings.setNodeSnapEnabled(false);
		// With node snapping off, only three lines remain. The resize flag true is carried into
		// their tags, so they differ from the tags made for a move.
		collector.addSnapLines(a, b, true, 0, 100);
		assertEquals(3, nodeLines.size());
		assertEquals(ItemSnapper.tagFor(b, Boolean.TRUE), nodeLines.get(1).getRef());
		assertNotEquals(ItemSnapper.tagFor(b, Boolean.FALSE), nodeLines.get(1).getRef());

		nodeLines.clear();
		segmentLines.clear();
		settings.setNodeSnapEnabled(true);
		settings.setSegmentSnapEnabled(false);
		collector.addSnapLines(b, a, false, 0, 100);
		assertEquals(3, nodeLines.size());
		assertTrue(segmentLines.isEmpty());
		// With segment snapping off, the segment list stays empty and no remaining line is a
		// FixedSpan.
		for (NodeSnapLine l : nodeLines) assertFalse(l instanceof FixedSpan);
	}

	@Test
	public void everyPairOfACollectionIsVisitedOnce() {
		Node2 a = node(0, 0, 10, 10), b = node(30, 0, 10, 10), c = node(60, 0, 10, 10);
		List<String> seen = new ArrayList<>();
		// Records each pair the collection overload passes on. Each unordered pair comes once, in
		// list order, with the earlier node first.
		new AbstractSnapLineCollector() {
			protected void addSnapLines(Node2 s, Node2 t, boolean forResize, double minX, double maxX) {
				seen.add(s.getIndex() + "-" + t.getIndex());
			}
		}.addSnapLines(Arrays.asList(a, b, c), false, 0, 100);
		assertEquals(Arrays.asList("0-1", "0-2", "1-2"), seen);
	}

	/**
	 * A drag tool with a point and a kind whose moveTo does nothing, so only its position is used.
	 */
	static DragTool tool(double x, double y, int kind) {
		return new DragTool(new Point(x, y), (byte) kind) {
			public void moveTo(double dx, double dy) {
			}
		};
	}

	@Test
	public void aSegmentPairSnapsToALineItSpans() {
		// a vertical segment x = 100 from y 0 to 100 ("horizontal" pair: the x coordinate snaps)
		SegmentPair pair = new SegmentPair(tool(100, 0, 0), tool(100, 100, 0));
		// The line lies at x 103 with a range of y 20..80, which the segment's y 0..100 covers.
		NodeSnapLine line = new NodeSnapLine((byte) 1, (byte) 16, new Point(103, 50), 20, 80, "ref", 1.0);
		HitResult hit = pair.clipSegment(line, new Point(0, 0), 0, 0, 5);
		assertTrue(hit.isHit());
		assertEquals(3, hit.getCoordinate(), 0); // shift x by 3 to lie on the line
		assertTrue(hit.isHorizontal());
		assertEquals(0.5, hit.getSize(), 0);
		assertSame(line, hit.getLine());
		assertEquals("ref", hit.getRef());

		// a proposed shift of 2 is corrected by 1; the snap offset 1 is added
		assertEquals(4, pair.clipSegment(line, new Point(1, 0), 2, 0, 5).getCoordinate(), 0);

		// A line carrying its own span 90..106, which covers x 100, gives a HorizontalSnapHit that
		// knows the pair; the shift is 98 − 100 = −2.
		SnapLine gap = new SnapLine((byte) 1, (byte) 16, new Point(98, 50), 20, 80, "gap", 1.0, 90, 106);
		HitResult spanHit = pair.clipSegment(gap, new Point(0, 0), 0, 0, 5);
		assertTrue(spanHit instanceof HorizontalSnapHit);
		assertSame(pair, ((HorizontalSnapHit) spanHit).getPair());
		assertEquals(-2, spanHit.getCoordinate(), 0);

		// too far, a range the segment does not span, the other orientation: no snap
		assertSame(HitResult.NONE, pair.clipSegment(line, new Point(0, 0), -3, 0, 5));
		assertFalse(HitResult.NONE.isHit());
		// The range −10..80 starts before the segment's y 0, so the segment does not span it.
		NodeSnapLine longer = new NodeSnapLine((byte) 1, (byte) 16, new Point(103, 50), -10, 80, "ref", 1.0);
		assertSame(HitResult.NONE, pair.clipSegment(longer, new Point(0, 0), 0, 0, 5));
		// A line of orientation 0 does not match this vertical segment.
		NodeSnapLine across = new NodeSnapLine((byte) 0, (byte) 16, new Point(103, 50), 20, 80, "ref", 1.0);
		assertSame(HitResult.NONE, pair.clipSegment(across, new Point(0, 0), 0, 0, 5));
	}

	@Test
	public void aHorizontalSegmentSnapsItsYAndEqualPointsNever() {
		SegmentPair pair = new SegmentPair(tool(0, 40, 0), tool(100, 40, 0));
		// The line at y 44 has a range of x 10..90 inside the segment's 0..100, and its span
		// 30..58 covers y 40, so the y snaps by 4.
		SnapLine gap = new SnapLine((byte) 0, (byte) 16, new Point(50, 44), 10, 90, "gap", 1.0, 30, 58);
		HitResult hit = pair.clipSegment(gap, new Point(0, 0), 0, 0, 5);
		assertTrue(hit instanceof VerticalSnapHit);
		assertFalse(hit.isHorizontal());
		assertEquals(4, hit.getCoordinate(), 0);

		// shift moves both end points by 4 to y 44, after which the needed shift is 0.
		pair.shift(0, 4);
		assertEquals(44, pair.getFirst().getPoint().y, 0);
		assertEquals(44, pair.getSecond().getPoint().y, 0);
		assertEquals(0, pair.clipSegment(gap, new Point(0, 0), 0, 0, 5).getCoordinate(), 0);

		// With both ends at the same point the segment has no direction, and even a tolerance of
		// 100 gives no snap.
		SegmentPair same = new SegmentPair(tool(5, 5, 0), tool(5, 5, 0));
		assertSame(HitResult.NONE, same.clipSegment(gap, new Point(0, 0), 0, 0, 100));
	}

	@Test
	public void theGuideLineRunsThroughTheReferencePoint() {
		settings.setReferencePoint(new Point(100, 50));
		GuideLinePainter painter = new GuideLinePainter(settings, new Point(150, 80));
		// Pixels at x 41 and 209 on the reference y 50 are drawn and those at x 35 and 215 are
		// not, so the line stops inside these bounds.
		assertEquals(new Rectangle(30, 30, 180, 40), painter.getBounds());

		BufferedImage image = new BufferedImage(300, 100, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.black);
		painter.paint(g);
		assertEquals(Color.black.getRGB(), image.getRGB(41, 50));
		assertEquals(Color.black.getRGB(), image.getRGB(209, 50));
		assertEquals(0, image.getRGB(35, 50));
		assertEquals(0, image.getRGB(215, 50));
		assertEquals(0, image.getRGB(150, 80)); // the line is at the reference y only
		assertEquals(Color.black.getRGB(), image.getRGB(97, 47)); // the mark
		assertEquals(Color.black.getRGB(), image.getRGB(103, 47));
	}

	@Test
	public void aDualAxisMovesOneAxisPerDirection() {
		DualAxis axes = new DualAxis(new Point(10, 20), 1, 2);
		assertTrue(axes.getActive());
		// Direction 0 moves only the vertical value to 8, and direction 1 moves only the
		// horizontal value to 7. Direction 2 moves neither, and the horizontal centre keeps the
		// start x of 10.
		axes.update(7, 8, (byte) 0);
		assertEquals(8, axes.vertical.getValue(), 0);
		assertEquals(1, axes.horizontal.getValue(), 0);
		axes.update(7, 9, (byte) 1);
		assertEquals(7, axes.horizontal.getValue(), 0);
		assertEquals(8, axes.vertical.getValue(), 0);
		axes.update(0, 0, (byte) 2);
		assertEquals(7, axes.horizontal.getValue(), 0);
		assertEquals(10, axes.horizontal.center, 0);
		axes.deactivate();
		assertFalse(axes.getActive());
	}
}
