package app.editor;

import app.graph.Node;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Draws the drop-target highlight for whichever node the edit mode reports as the grouping target
 * at its last pointer position. paint and getBounds each query the target again, so they follow
 * the pointer without keeping any state of their own.
 */
class GroupingDropTargetPainter implements Drawable {

    private final EditMode mComponent;

    GroupingDropTargetPainter(EditMode component) {
        this.mComponent = component;
    }

    public void paint(Graphics2D g) {
        Node parentNode = findDropTarget();
        if (parentNode != null) {
            mComponent.paintDropTarget(g, mComponent.getGraph().getCell(parentNode));
        }
    }

    public Rectangle getBounds() {
        Node parent = findDropTarget();
        if (parent != null) {
            Cell cell = mComponent.getGraph().getCell(parent);
            return mComponent.getDropTargetShape(cell).getBounds();
        }
        // With no target, it returns an empty rectangle of negative size, so there are no bounds
        // to repaint.
        return new Rectangle(0, 0, -1, -1);
    }

    private Node findDropTarget() {
        Object target = mComponent.getGroupingDropTarget(EditMode.lastX(mComponent), EditMode.lastY(mComponent));
        if (target instanceof Node) {
            return (Node) target;
        }
        return null;
    }
}
