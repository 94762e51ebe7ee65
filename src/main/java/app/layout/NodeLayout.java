/*
 * Computes the frames, insets and size limits that the editor uses for cells, with most of the
 * work done for GroupNode cells. Children of a group are found through the Model tied to the
 * cell's graph. A group with no model or no children is handled like a folded one: it only grows
 * toward a cached size, its content size or 1 x 1, and never shrinks. An expanded group is framed
 * from its lockable bounds plus its border insets. The sizeToContent flag, read by updateBounds,
 * computeFrame, clearBounds and getMinimumSize, lets the main label and the registered realizer's
 * label enlarge the result.
 */
package app.layout;

import app.editor.BadgeRealizer;
import app.editor.BitKey;
import app.editor.Cell;
import app.editor.AbstractLabel;
import app.editor.NodeLabel;
import app.editor.Graph;
import app.editor.SharedRealizerRegistry;
import app.editor.SizeCache;
import app.editor.Sizeable;
import app.editor.NodeBodyPainter;
import app.geom.Size;
import app.geom.Insets2;
import app.graph.Node2;
import app.graph.NodeCursor;

import java.awt.Dimension;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

public class NodeLayout
    implements 
        SelectionPainter,  
        BadgeRealizer, 
        Sizeable 
{
    /**
     * Off by default. When set, label content sizes take part in frames and minimum sizes, and
     * clearBounds resets frames.
     */
    private boolean sizeToContent = false;  
    
    public NodeLayout() { this(false); }
    public NodeLayout(boolean sizeToContent) {
        this.sizeToContent = sizeToContent;
    }
    public boolean getSizeToContent() { return sizeToContent; }
    public void setSizeToContent(boolean b) {
        this.sizeToContent = b;
    }
    /** returns true if the tree model shows no children for the cell's node */
    private boolean isEmptyContainer(Cell node) {    
        // A missing model counts as empty, so such groups take the folded path in updateBounds and
        // getInnerBounds.
        Model model = getTreeModel(node);
        return model == null || !model.getChildren(node.getNode()).hasNext();
    }
    public void updateBounds(Cell node) {
        // Non-group cells are left untouched. A group is recomputed only while its needsLayout
        // flag is set, and the flag is cleared first so a repeated call returns at once.
        if (node instanceof GroupNode) {
            GroupNode group = (GroupNode)node;
            if (!group.needsLayout()) return;
            group.setNeedsLayout(false);
            if (group.isFolded() || isEmptyContainer(group)) {
                // The target size comes from the size cache first, then from the content size when
                // sizing to content, and otherwise is 1 x 1.
                Size sc = getCachedSize(group);
                if (sc == null) {
                    if (getSizeToContent()) {
                        Dimension2D dim = getContentSize(group);
                        sc = new Size(dim.getWidth(), dim.getHeight());
                    } else {
                        sc = new Size(1d, 1d);
                    }
                }
                // Each side only grows. A 0.5 x 80 group against a 1 x 1 target becomes 1 x 80,
                // while a 40 x 30 group stays as it is and setBounds is skipped.
                double w = group.getWidth(), h = group.getHeight();
                boolean hasChanged = false;
                if (w < sc.getWidth()) {
                    w = sc.getWidth();
                    hasChanged = true;
                }
                if (h < sc.getHeight()) {
                    h = sc.getHeight();
                    hasChanged = true;
                }
                if (!hasChanged) return;
                group.setBounds(group.getX(), group.getY(), w, h);
                return;
            }
            // Expanded groups with children get their frame from computeFrame.
            Rectangle2D r = computeFrame(node);
            node.setBounds(r.getX(), r.getY(), r.getWidth(), r.getHeight());
        }
    }
    /* computes the MARGIN box beyond the normal bouding box of a cell's 
    content */
    protected Rectangle2D computeFrame(Cell node) {
        // Non-group cells get a new rectangle holding their current frame.
        double x = node.getX(), y = node.getY(), w = node.getWidth(), h = node.getHeight();
        Rectangle2D.Double res = new Rectangle2D.Double(x, y, w, h);
        if (node instanceof GroupNode) {
            GroupNode group = (GroupNode)node;
            Insets2 border = group.getBorderInsets(); 
            // With no lockable, getSelfBounds also resets the node's frame to an empty rectangle
            // at the origin.
            Rectangle2D bbox = getSelfBounds(node);
            // The self bounds are pushed out by the border insets: bbox (10, 20, 50, 30) with left
            // 5, right 5, top 8 and bottom 2 gives (5, 12, 60, 40).
            x = bbox.getX() - border.left;
            y = bbox.getY() - border.top;
            if (getSizeToContent()) {
                Dimension2D prefSize = getContentSize(group);
                // When sizing to content, each dimension is at least the content size, so a
                // 30-wide label widens a 20-wide framed box to 30.
                w = Math.max(
                    bbox.getWidth() + border.left + border.right, 
                    prefSize.getWidth()
                );
                h = Math.max(
                    bbox.getHeight() + border.top + border.bottom, 
                    prefSize.getHeight()
                );
            } else {
                w = bbox.getWidth() + border.left + border.right;
                h = bbox.getHeight() + border.top + border.bottom;
            }
            bbox.setFrame(x, y, w, h);
            return bbox;
        } else {
            return res;
        }    
    }
    /** computes the size needed by a cell's content */
    protected Dimension2D getContentSize(Cell node) {
        // java.awt.Dimension keeps whole ints, so setSize below rounds each value up; for example,
        // 40.2 becomes 41. A cell with no children gets 0 x 0.
        Dimension sc = new Dimension();
        if (node.getChildCount() > 0) {
            NodeLabel er = node.getMainLabel();
            byte kind = er.getKind();
            double w, h;
            // Kind 4 and kind 0 use the label's current size. Other kinds are measured as kind 0.
            if (kind == 4) {
                w = er.getWidth();
                h = er.getHeight();
            } else if (kind != 0) {
                // measure with kind 0, then restore the previous state
                boolean wAuto = er.isAutoWidth(), 
                        hAuto = er.isAutoHeight();
                double uw = er.getWidth();
                double uh = er.getHeight();
                // After the switch to kind 0, reset re-measures the label. The old kind, size and
                // auto flags are then put back, so the label leaves this method as it came.
                er.setKind((byte) 0);
                er.reset();
                w = er.getWidth();
                h = er.getHeight();
                er.setKind(kind);
                er.setSize(uw, uh);
                er.setAutoHeight(hAuto);
                er.setAutoWidth(wAuto);
            } else {
                w = er.getWidth();
                h = er.getHeight();
            }
            // group nodes add the size of their realizer's label
            double extraW = 0d, extraH = 0d;
            if (node instanceof GroupNode) {
                String realizerName = ((GroupNode)node).getRealizerName();
                // The realizer class is loaded once on first use and kept in classCache for both
                // this method and clearBounds.
                NodeBodyPainter r = (NodeBodyPainter) SharedRealizerRegistry.getRegistry().lookup(
                    realizerName, 
                    classCache == null ? (classCache = loadClass("a.a.he")) : classCache
                );
                if (r instanceof LabelRealizer) {
                    LabelRealizer lr = (LabelRealizer)r;
                    NodeLabel labelRef = lr.getLabelRef(node);
                    if (labelRef != null) {
                        extraW = labelRef.getSpan();
                        extraH = labelRef.getDepth();
                    }
                }
            }
            // The realizer's label sits beside the main one, so widths add and the height is the
            // larger: 80 x 20 with a span of 16 and a depth of 30 gives 96 x 30.
            sc.setSize(w + extraW, Math.max(h, extraH));
        }
        return sc;
    }
    /** returns the cumulative bounding box (all children and margin borders) */
    public Rectangle2D getOuterBounds(Cell node) {
        // The inner bounds are grown by the lockable's insets. A cell with no lockable gets zero
        // insets and keeps its inner bounds.
        Rectangle2D rect = getInnerBounds(node);
        Insets2 border = getInsetsOf(node);
        if (rect != null) {
            rect.setFrame(
                rect.getX() - border.left, 
                rect.getY() - border.top, 
                rect.getWidth() + border.left + border.right, 
                rect.getHeight() + border.top + border.bottom 
            );
        }
        return rect;
    }
    /**
     * returns the cumulative bounding box from the children only
     */
    public Rectangle2D getInnerBounds(Cell node) {
        if (node instanceof GroupNode) {
            GroupNode group = (GroupNode)node;
            Insets2 border = getInsetsOf(group);
            if (!group.isFolded() && !isEmptyContainer(group)) {
		// The rectangle starts with negative width and height, which java.awt treats as empty,
		// before collectBounds adds the children's boxes.
		Rectangle2D.Double rect = new Rectangle2D.Double(-1d, -1d, -1d, -1d);
                Model model = getTreeModel(node);
                if (model != null) {
                    Node2 n = group.getNode();
                    Graph g = (Graph)n.getGraph();
                    // At least one child is required here, so the returned rectangle has been
                    // added to at least once.
                    if (model.isGroup(n) && model.getChildren(n).size() > 0) {
                        NodeCursor nc = model.getChildren(n); 
                        for (; nc.hasNext(); nc.next()) {
                            collectBounds(g, nc.current(), rect);
                        }
			return rect;
                    }
                }
		// use the default bounds	
		Insets2 brd = getInsetsOf(group);
                return new Rectangle2D.Double(
                    node.getX() + brd.left, 
                    node.getY() + brd.top, 
                    node.getWidth() - brd.left - brd.right,
                    node.getHeight() - brd.top - brd.bottom 
		);
            } else {
                // folded or empty group 
                return new Rectangle2D.Double(
                    node.getX(), 
                    node.getY(), 
                    border.left + border.right,
                    border.top + border.bottom 
                );
            }
        } else {
            return new Rectangle2D.Double(node.getX(), node.getY(), node.getWidth(), node.getHeight());
        }
    }
    /** 
     * adds the bounds of a node to the bounding box 
     */
    protected void collectBounds(Graph g, Node2 node, Rectangle2D bbox) {
        ((Cell) g.getNodeBox(node)).addTo(bbox); 
    }
    /** returns the insets of the node */
    public Insets2 getMargin(Cell n) {
        if (n instanceof GroupNode) {
            GroupNode group = (GroupNode)n;
            double top = 0d, bottom = 0d,
                   left = 0d, right = 0d;
            // The main label counts only on groups with children, and only when it is enabled. A
            // side other than those listed adds nothing.
            if (group.getChildCount() > 0) {
                NodeLabel er = group.getMainLabel();
                if (er.isEnabled()) {
                    switch(er.getSide()) {
                    case NodeLabel.TOP: case NodeLabel.TOP_LEFT: case NodeLabel.TOP_RIGHT:
                        // Top and bottom labels add their depth unless the kind is 2 or 3. Left
                        // and right labels add their span unless the kind is 1 or 3.
                        if (er.getKind() != 2 && er.getKind() != 3) {
                            top = er.getDepth();    
                        }
                        break;
                    case NodeLabel.BOTTOM: case NodeLabel.BOTTOM_LEFT: case NodeLabel.BOTTOM_RIGHT: 
                        if (er.getKind() != 2 && er.getKind() != 3) {
                            bottom = er.getDepth();
                        }
                        break;
                    case NodeLabel.LEFT:
                        if (er.getKind() != 1 && er.getKind() != 3) {
                            left = er.getSpan();
                        }
                        break;
                    case NodeLabel.RIGHT:
                        if (er.getKind() != 1 && er.getKind() != 3) {
                            right = er.getSpan();
                        }
                        break;
                    }
                }
            }
            // Padding of 4 on top with an enabled TOP label of depth 18 and kind 0 gives a top
            // inset of 22. The Insets2 arguments go top, left, bottom, right.
            Insets2 border = group.getPadding();
            return new Insets2(
                border.top + top, 
                border.left + left,
                border.bottom + bottom, 
                border.right + right);
        } else {
            return new Insets2(0d, 0d, 0d, 0d);
        }
    }
    /** returns the insets for the node's children */
    public Insets2 getPadding(Cell n) {
        // Uses the same computation as getMargin: the group padding plus the main label's extent
        // on its side. Non-groups get zero insets.
        if (n instanceof GroupNode) {
            GroupNode group = (GroupNode)n;
            double top = 0d, bottom = 0d,
                   left = 0d, right = 0d;
            if (group.getChildCount() > 0) {
                NodeLabel er = group.getMainLabel();
                if (er.isEnabled()) {
                    switch(er.getSide()) {
                    case NodeLabel.TOP: case NodeLabel.TOP_LEFT: case NodeLabel.TOP_RIGHT:
                        if (er.getKind() != 2 && er.getKind() != 3) {
                            top = er.getDepth();    
                        }
                        break;
                    case NodeLabel.BOTTOM: case NodeLabel.BOTTOM_LEFT: case NodeLabel.BOTTOM_RIGHT: 
                        if (er.getKind() != 2 && er.getKind() != 3) {
                            bottom = er.getDepth();
                        }
                        break;
                    case NodeLabel.LEFT:
                        if (er.getKind() != 1 && er.getKind() != 3) {
                            left = er.getSpan();
                        }
                        break;
                    case NodeLabel.RIGHT:
                        if (er.getKind() != 1 && er.getKind() != 3) {
                            right = er.getSpan();
                        }
                        break;
                    }
                }
            }
            Insets2 border = group.getPadding();
            return new Insets2(
                border.top + top, 
                border.left + left,
                border.bottom + bottom, 
                border.right + right);
        } else {
            return new Insets2(0d, 0d, 0d, 0d);
        }
    }    
    protected Model getTreeModel(Cell node) {
        Node2 n = node.getNode();
        // A cell with no node has no model, and callers such as isEmptyContainer treat that as
        // empty.
        if (n == null) return null;
        return Model.forGraph((Graph) n.getGraph());
    }
    /** resets the frame of the node when sizing to content and the label belongs to it */ 
    public void clearBounds(Cell node, NodeLabel er) {
	// Nothing happens unless sizing to content.
	if (getSizeToContent()) {
            if (node instanceof GroupNode) {
                String realizerName = ((GroupNode)node).getRealizerName();
                NodeBodyPainter r = (NodeBodyPainter) SharedRealizerRegistry.getRegistry().lookup(
                    realizerName, 
                    classCache == null ? (classCache = loadClass("a.a.he")) : classCache
                );
                NodeLabel labelRef = null;
                if (r instanceof LabelRealizer) {
		    labelRef = ((LabelRealizer)r).getLabelRef(node);
		}
		// For a group, only its main label or the realizer's label resets the frame, and any other
		// label returns early. Non-group cells always reset.
		if (er != node.getMainLabel() && (labelRef == null || er != labelRef)) {
		    return;
		}
            }
	    Rectangle2D r = new Rectangle2D.Double();
	    // The frame becomes a zero rectangle at the origin.
	    node.setFrame(r);
	}
    }
    /** returns the minimum size of the node */
    public Size getMinimumSize(Cell node) {
        Insets2 border = getInsetsOf(node);
        double w = border.left + border.right, 
               h = border.top + border.bottom;
        // Sizing to content takes the larger of the insets and the content size in each dimension,
        // and returns before the folded check.
        if (getSizeToContent()) {
            Dimension2D sc = getContentSize(node);
            return new Size(
                Math.max(w, sc.getWidth()), 
                Math.max(h, sc.getHeight())
	    );
        }
        // Otherwise a folded group gets 1 x 1, even if its insets sum to more.
        if (node instanceof GroupNode && ((GroupNode)node).isFolded()) {
            return new Size(1d, 1d);
        }
        return new Size(w, h);
    }
    /** returns the maximum size of the node */
    public Size getMaximumSize(Cell node) 
    { 
        // Integer.MAX_VALUE is widened to double, which leaves the size unbounded in practice.
        return new Size(Integer.MAX_VALUE, Integer.MAX_VALUE); 
    }
    /** returns the local bounds */
    private Rectangle2D getSelfBounds(Cell node) {
        Lockable lockable = node.getLockable();
        if (lockable == null) {
            // The node's frame is set to this empty rectangle, and the same object is returned.
            Rectangle2D rect = new Rectangle2D.Double(0d, 0d, -1d, -1d);
            node.setFrame(rect);
            return rect;
        } else {
            return lockable.getBounds();
        }
    }
    /** returns the local (notional) insets */
    private Insets2 getInsetsOf(Cell node) {
        Lockable lockable = node.getLockable();
        if (lockable == null) {
            return new Insets2(0d, 0d, 0d, 0d);
        } else {
            return lockable.getInsets();
        }
    }
    /** returns the node's ad hoc cached size */
    private Size getCachedSize(Cell node) {
        SizeCache sc = node.getSizeCache();
        // Returns null when no size cache exists, which lets updateBounds fall back to the content
        // size or 1 x 1.
        if (sc == null) return null;
        else return sc.getSize();
    }
    /**
     * Static, so once getContentSize or clearBounds fills it, one loaded class is shared by every
     * NodeLayout.
     */
    static Class classCache = null;
    static Class loadClass(String className) {
        return AbstractLabel.loadClass(className);
    }
  private static final long key = BitKey
    .register(820388179805576809L, -5778514315343246139L, null)
    .combine(16614643293634L);

}
