package app.editor;

/**
 * The payload of a node-template drag: the cell a dropped node is drawn by.
 */
public class NodeHolder {
	private final Cell cell;

	public NodeHolder(Cell cell) {
		this.cell = cell;
	}

	public Cell getCell() {
		return cell;
	}
}
