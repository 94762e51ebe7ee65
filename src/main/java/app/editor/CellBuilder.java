package app.editor;

import app.layout.Foldable;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A node realizer that holds alternative cells and shows one of them, the current one (its
 * delegate). The builder's box is the current cell's box; while synchronized, every alternative
 * follows moves and resizes, so a switch keeps the node's place and size.
 */
public class CellBuilder extends Cell {
	private final List<Cell> cells = new ArrayList<>();

	private Cell current;

	private boolean synchronizedBounds = true;

	public CellBuilder() {
	}

	/** A copy of the cell; of a builder also copies of its alternatives, the same one current. */
	public CellBuilder(Cell c) {
		super(c);
		if (c instanceof CellBuilder) {
			CellBuilder b = (CellBuilder) c;
			synchronizedBounds = b.synchronizedBounds;
			for (Cell alt : b.cells) {
				Cell copy = alt.copy();
				cells.add(copy);
				if (alt == b.current) current = copy;
			}
		}
	}

	public Cell copy(Cell c) { return new CellBuilder(c); }

	/** Adds an alternative; the first one becomes current. */
	public void add(Cell c) {
		cells.add(c);
		if (current == null) setCurrent(c);
	}

	/** A new realizer with copies of the alternatives; the builder stays as it is. */
	public Cell build() { return copy(this); }

	/**
	 * Shows the cell, adding it if it is no alternative yet. While synchronized it takes the node's
	 * box; else the node takes the cell's box.
	 */
	public void setCurrent(Cell c) {
		if (!cells.contains(c)) cells.add(c);
		boolean keep = synchronizedBounds && current != null;
		current = c;
		if (keep) c.setBounds(getX(), getY(), getWidth(), getHeight()); else setBounds(c.getX(), c.getY(), c.getWidth(), c.getHeight());
	}

	public void setCell(Cell c) { setCurrent(c); }

	public Cell getDelegate() { return current; }

	public int childCount() { return cells.size(); }

	public Cell childAt(int i) { return cells.get(i); }

	public Cell getCell(int i) { return childAt(i); }

	public Cell getChild(int i) { return childAt(i); }

	/** Removes an alternative; if it was current, the first remaining one is shown. */
	public void removeChild(Cell c) {
		if (!cells.remove(c) || c != current) return;
		current = null;
		if (!cells.isEmpty()) setCurrent(cells.get(0));
	}

	public boolean isSynchronized() { return synchronizedBounds; }

	public void setSynchronized(boolean b) { synchronizedBounds = b; }

	/** The current cell's state if it can fold; else true. */
	public boolean isExpanded() { return !(current instanceof Foldable) || ((Foldable) current).isExpanded(); }

	public void setExpanded(boolean expanded) {
		if (current instanceof Foldable) ((Foldable) current).setExpanded(expanded);
	}

	public void setLocation(double x, double y) {
		super.setLocation(x, y);
		if (current == null) return;
		for (Cell c : synchronizedBounds ? cells : List.of(current)) c.setLocation(x, y);
	}

	public void setSize(double w, double h) {
		super.setSize(w, h);
		if (current == null) return;
		for (Cell c : synchronizedBounds ? cells : List.of(current)) c.setSize(w, h);
	}

	public void paint(Graphics2D g) {
		if (current == null) {
			super.paint(g);
			return;
		}
		if (!isVisible()) return;
		current.paint(g);
		if (isSelected()) paintSelection(g);
	}

	public void paintCoarse(Graphics2D g) {
		if (current == null) super.paintCoarse(g); else current.paintCoarse(g);
	}

	public boolean contains(double px, double py) { return current == null ? super.contains(px, py) : current.contains(px, py); }
}
