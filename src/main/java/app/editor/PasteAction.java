/*
 * Swing action that pastes clipboard contents into the editor's graph. It stays enabled only while
 * the clipboard is non-empty, kept in sync through the "empty" property. Each run takes the stored
 * paste location and pulls it into view if needed. It then picks a target node by policy, pastes,
 * selects the new nodes with their outgoing edges, and stores the next paste location in the
 * action.
 */
package app.editor;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import app.layout.Model;

final class PasteAction extends AbstractAction
		implements PropertyChangeListener
{
    private final GraphClipboard editor;

	PasteAction(GraphClipboard editor)
	{
		super("Paste");
		this.editor = editor;
		// The initial state matches the clipboard, and the listener registered next keeps it
		// current.
		setEnabled(!editor.isEmpty());
		editor.addEmptyListener(this);
	}

	public void actionPerformed(ActionEvent e)
	{
		Graph graph = editor.getGraph();

		// The location lives in the action's own value table and is written back at the end, so
		// each paste starts where the previous one left off.
		app.geom.Point pasteLocation = (app.geom.Point) getValue("PASTE_LOCATION");

		if (pasteLocation == null)
		{
			pasteLocation = new app.geom.Point();
		}

        CanvasHost view = editor.viewState().getView();

        // A location outside the visible region (world coordinates, like the location) moves to
        // the region's origin so the paste lands in view.
        if ((view instanceof GraphView)
                && !((GraphView) view).getRegion().contains(
                    pasteLocation.x, pasteLocation.y))
        {
            GraphView cmp = (GraphView) view;
            pasteLocation = new app.geom.Point(cmp.getRegion().getX(), cmp
                    .getRegion().getY());
        }

        final boolean abort = Cell.abort;

        // Find the paste target node
		app.graph.Node2 target = null;
		// Node count before pasting; nodes added beyond this count are later treated as the pasted
		// ones.
		int size = graph.count();
		
		Object pastePolicy = getValue("PASTE_TARGET_GROUP_POLICY");
		// The policy comes from a Byte stored under PASTE_TARGET_GROUP_POLICY, otherwise from the
		// editor default. Value 1 hit-tests for a group, 2 searches for the nearest pasteable
		// node, and any other value leaves target null.
		int policy = pastePolicy instanceof Byte
            ? ((Byte) pastePolicy).byteValue()
            : editor.defaultPolicy();

        locator: switch(policy) {
        case 1: // If a group is underneath
            // the paste location, then use it
            CanvasHost view2 = editor.viewState().getView();
            // Uses the view's group hit test when the view is a GraphView; otherwise it builds a
            // HitSelection directly on the graph at the location.
            HitSelection hitResults = (view2 instanceof GraphView)
                      ? ((GraphView) view2).getGroupTestHits(
                        pasteLocation.getX(), pasteLocation.getY(),
                        1, false) :
                        new HitSelection(graph, new IdFactory().create(
                    graph, 1),
                    pasteLocation.getX(), pasteLocation.getY(), false);
     

            Model model = graph.getLayoutModel();
            if (model != null && hitResults.hasEdges())
            {
                app.graph.ItemIterator it2 = hitResults.edges();
                while (it2.hasNext())
                {
                    app.graph.Node2 root1 = (app.graph.Node2) it2
                        .current();
                    // The first hit item the model accepts for pasting becomes the target, and the
                    // scan stops.
                    if (model.canPaste(root1))
                    {
                        target = root1;
                        break;
                    }
                    it2.next();
                    if (abort) {
                        break;
                    }
                }
            }
            break locator;
        // Leaves the switch without choosing; the nearest-node search below handles this policy.
        case 2:
            break;
        default:
            break locator;
        }

        // Picks the closest node, preferring nodes that contain the paste location
        if (policy == 2)
        {
        // Once any node contains the location, only containing nodes compete by center distance;
        // before that, every pasteable node competes. Example: outside node A at distance 5 is
        // taken first. Node B contains the point at distance 20 and replaces it. Later outside
        // nodes are then ignored.
        double minScore = Double.POSITIVE_INFINITY;
        boolean inside = false;
        Model model = graph.getLayoutModel();
		app.graph.NodeCursor it = graph.nodeCursor();

		while (it.hasNext())
		{
			app.graph.Node2 current = it.current();

            // Only considers nodes that can take pasted content; without a layout model none can
			if (model != null && model.canPaste(current))
			{
				Cell cell = graph.nodeCell(current);

				if (inside)
				{
                    // Prefer nodes that contain pasteLocation
                    if (cell.containsPoint(pasteLocation.getX(), pasteLocation
                            .getY()))
    				{
    					double currentScore = pasteLocation.distanceTo(cell.getCenterX(), cell.getCenterY());
    	
                        if (minScore > currentScore)
				        {
							minScore = currentScore;
							target = current;
						}						
					}					
				}
                else
                {
                    if (cell.containsPoint(pasteLocation.getX(), pasteLocation
                        .getY()))
                    {
                        // The first containing node resets minScore to its own distance, even when
                        // an outside node was closer.
                        minScore = pasteLocation.distanceTo(cell.getCenterX(), cell.getCenterY());
                        target = current;
                        inside = true;
                    }
                    else
                    {
                        double currentScore = pasteLocation.distanceTo(cell.getCenterX(), cell.getCenterY());

                        if (minScore > currentScore)
                        {
                            minScore = currentScore;
                            target = current;
                        }                       
                    }
                }
			}
			it.next();
            if (abort) {
                break;
            }
		}
        }
		
		// target may be null, for example under a policy other than 1 or 2 or when no node
		// qualifies.
		editor.paste(graph, target, pasteLocation.getX(), pasteLocation.getY());
		graph.notifyChanged();

		// Selects pasted cells
		app.graph.NodeCursor cursor1 = graph.lastNodeCursor();
		cursor1.reset();

		while (graph.count() > size)
		{
			graph.selectNode(cursor1.current(), true);
            graph.selectEdges(cursor1.current().outgoingEdges(), true);
			size++;
			cursor1.previous();
            if (abort) {
                return;
            }
            if (abort) {
                break;
            }
		}

		// Increments the location for the next paste
		pasteLocation = editor.nextPasteLocation(pasteLocation.x, pasteLocation.y);

		// Updates the location in the last used action
		putValue("PASTE_LOCATION", pasteLocation);

		graph.endUpdate();
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		// Only the "empty" property changes enablement; other property changes are ignored.
		if (evt.getPropertyName().equals("empty"))
		{
			setEnabled(!editor.isEmpty());
		}
	}

}
