package app.layout;

import app.editor.Cell;
import app.editor.SizeCache;
import app.geom.Size;
import app.geom.Insets2;
import java.awt.geom.Rectangle2D;

/**
 * The realizer of a group or folder node. {@link NodeLayout} sizes it around its children (the
 * content box its lock reports) plus the insets: the padding and the room of its first label. It
 * asks to be sized again (needsLayout) when created, folded, expanded or given new padding, but not
 * while locked. Folded, it keeps the size it had folded before.
 */
public class GroupNode extends Cell implements Foldable {
	private static final NodeLayout SIZING = new NodeLayout();

	private boolean folded, needsLayout = true, locked;

	private Insets2 padding = new Insets2(5, 5, 5, 5);

	private String realizerName;

	private final SizeCache sizeCache = new SizeCache();

	private final Lockable lockable = new Lockable() {
		public Rectangle2D getBounds() { return SIZING.getInnerBounds(GroupNode.this); }

		public Insets2 getInsets() { return SIZING.getPadding(GroupNode.this); }

		public boolean isLocked() { return locked; }

		public void setLocked(boolean b) { locked = b; }
	};

	public GroupNode() {
	}

	public GroupNode(Cell c) {
		super(c);
		if (c instanceof GroupNode) {
			GroupNode g = (GroupNode) c;
			folded = g.folded;
			locked = g.locked;
			padding = g.padding;
			realizerName = g.realizerName;
			sizeCache.setSize(g.sizeCache.getSize());
		}
	}

	public Cell copy(Cell c) { return new GroupNode(c); }

	public boolean needsLayout() { return needsLayout && !locked; }

	public void setNeedsLayout(boolean b) { needsLayout = b; }

	public boolean isFolded() { return folded; }

	/** Folding brings back the size kept from the last folded state; expanding keeps the current one. */
	public void setFolded(boolean b) {
		if (b == folded) return;
		Size kept = sizeCache.getSize();
		if (b && kept != null) setSize(kept.getWidth(), kept.getHeight());
		if (!b) sizeCache.setSize(new Size(getWidth(), getHeight()));
		folded = b;
		needsLayout = true;
	}

	/** The space between the children and the border: the padding plus the room of the first label. */
	public Insets2 getBorderInsets() { return SIZING.getMargin(this); }

	public Insets2 getPadding() { return padding; }

	public void setPadding(Insets2 padding) {
		this.padding = padding;
		needsLayout = true;
	}

	/** The name of the realizer configuration whose painter draws the group; null for none. */
	public String getRealizerName() { return realizerName; }

	public void setRealizerName(String name) { realizerName = name; }

	public Lockable getLockable() { return lockable; }

	public SizeCache getSizeCache() { return sizeCache; }
}
