package app.editor;

import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import java.awt.Graphics2D;

/**
 * The default renderer of a view: edges first, then nodes, each in graph order. Hit tests walk
 * the elements through its hit infos.
 */
public class ViewRenderer implements GraphObject {
	private final SelectionFilter detailed = new IdFactory();

	public void paint(Graphics2D g, Graph graph) {
		for (EdgeCursor c = graph.edges(); c.ok(); c.next()) graph.getRealizer(c.edge()).paint(g);
		for (NodeCursor c = graph.nodes(); c.ok(); c.next()) graph.getCell(c.node()).paint(g);
	}

	/** The element order of hit tests at full detail. */
	public SelectionFilter detailedHitInfo() { return detailed; }

	/** The element order of hit tests at low detail. */
	public SelectionFilter simpleHitInfo() { return detailed; }
}
