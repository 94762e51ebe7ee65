/*
 * Tests an edge label model that turns a label size and a parameter into a placement along the
 * visible edge path. It also lists candidate positions for a label, spread over each segment of
 * the path. The edge joins a node at the origin to a node at (200,0), and the last test puts both
 * of its ends on one point.
 */
package app.editor;

import static org.junit.Assert.assertEquals;

import app.geom.Size;
import app.geom.Placement;
import app.graph.Edge2;
import app.graph.EventList;
import app.graph.Node2;
import org.junit.Test;
import strip.LabelPosition;

public class EdgeLabelModelTest {
	@Test
	public void labelsArePlacedAlongTheEdgeAndCandidatesCoverEachSegment() {
		Graph graph = new Graph();
		Node2 a = graph.createNode(), b = graph.createNode();
		graph.getCell(b).setLocation(200, 0);
		Edge2 e = graph.createEdge(a, b);
		EdgeLabelLayoutHolder r = graph.getRealizer(e);
		EdgeLabelModel model = new EdgeLabelModel();

		// the visible path runs from x 30 to x 200 at y 15
		Placement middle = model.getLabelPlacement(new Size(20, 10), r, graph.getCell(a), graph.getCell(b),
				new LabelParameter(0.5, 0));
		assertEquals(115, middle.getCenter().x, 1e-4);
		assertEquals(15, middle.getCenter().y, 1e-9);
		Placement quarter = model.getLabelPlacement(new Size(20, 10), r, graph.getCell(a), graph.getCell(b),
				new LabelParameter(0.25, -1));
		assertEquals(72.5, quarter.getCenter().x, 1e-4);
		// An offset of 5 moves the null-parameter placement 5 below the path, to y 20.
		model.setOffset(5);
		assertEquals(20, model.getLabelPlacement(new Size(20, 10), r, graph.getCell(a), graph.getCell(b),
				null).getCenter().y, 1e-4);
		model.setOffset(0);

		// The bend splits the path into segments with index 0 and 1.
		r.createPoint(115, 100);
		EdgeLabel label = r.createLabel();
		label.setText("label");
		r.addLabel(label);
		EventList positions = model.getPositions(label, r, graph.getCell(a), graph.getCell(b));
		int first = 0, second = 0;
		for (Object o : positions) {
			LabelPosition p = (LabelPosition) o;
			if (p.parameter.getIndex() == 0) first++; else if (p.parameter.getIndex() == 1) second++;
		}
		// Candidates are half a label width apart, so a segment gets floor(length / spacing) + 1
		// of them, and the two counts together make up the whole list.
		double skip = label.getWidth() / 2;
		app.geom.Path path = strip.EdgePaths.computePath(r, graph.getCell(a), graph.getCell(b), 0);
		assertEquals((int) Math.floor(path.segmentAt(0).getLength() / skip) + 1, first);
		assertEquals((int) Math.floor(path.segmentAt(1).getLength() / skip) + 1, second);
		assertEquals(first + second, positions.size());
	}

	@Test
	public void aPathOfZeroLengthPlacesTheLabelOnItsPoint() {
		Graph graph = new Graph();
		Node2 a = graph.createNode(), b = graph.createNode();
		EdgeLabelLayoutHolder r = graph.getRealizer(graph.createEdge(a, b));
		// both ends sit on the same point right of the overlapping nodes
		r.setSourcePoint(new app.geom.Point(50, 0));
		r.setTargetPoint(new app.geom.Point(50, 0));
		Placement p = new EdgeLabelModel().getLabelPlacement(new Size(20, 10), r, graph.getCell(a),
				graph.getCell(b), null);
		// The expected centre (65,15) equals the point (50,0) plus the shared node centre (15,15).
		assertEquals(65, p.getCenter().x, 1e-9);
		assertEquals(15, p.getCenter().y, 1e-9);
	}
}
