/*
 * Drag-preview drawable: paint hands each Point of the list to the owning mode together with both
 * ports, then draws the owner's highlight if highlighting is on and one exists.
 */
package app.editor;

import app.geom.Point;
import app.graph.Edge2;
import app.graph.EventList;
import app.graph.ItemIterator;
import app.graph.Node2;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

class BoundedPainter implements Drawable {
	EventList items;
	Rectangle2D bounds;
	Node2 fromPort;
	Edge2 toPort;
	
	private final DragPreviewMode owner;
	BoundedPainter(DragPreviewMode owner, EventList segments, Rectangle2D bound, Node2 fPort, Edge2 tPort) {
		this.owner = owner;
		items = segments;
		bounds = bound;
		fromPort = fPort;
		toPort = tPort;
	}
	
	public void paint(Graphics2D g) {
		for (ItemIterator it = items.cursor(); it.ok(); it.next()) 
				owner.paintSegment(g, (Point)it.current(), fromPort, toPort);
		
		if (DragPreviewMode.isHighlighting(owner) && (owner.highlight != null))
			owner.paintHighlight(g, owner.highlight);
	}
	
	public Rectangle getBounds() {
		Rectangle result;
		if (DragPreviewMode.isHighlighting(owner) && (owner.highlight != null)) {
			// Under the same test as paint, the highlight area is merged into the stored bounds,
			// so the reported rectangle covers everything paint draws.
			result = bounds.getBounds().createUnion(DragPreviewMode.getHighlightBounds(owner)).getBounds();
			return result;
		}
		else
			return bounds.getBounds();
	}
}
