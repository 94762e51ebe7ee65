package app.editor;

import app.graph.Node2;

/**
 * Copy callback of an {@link OrthogonalRouter}: the copies go into its target graph and look like
 * their originals.
 */
class TargetGraphCopyFactory extends DefaultFactory {
	final OrthogonalRouter owner;

	TargetGraphCopyFactory(OrthogonalRouter owner) {
		this.owner = owner;
	}

	public app.graph.BaseGraph getGraph() { return owner.getTargetGraph(); }

	/** Puts a copy of the original's cell on the copy and returns it. */
	static Cell between(Node2 original, Node2 copy) {
		Cell cell = ((Graph) original.getGraph()).getCell(original);
		Cell c = cell.copy(cell);
		((Graph) copy.getGraph()).setRealizer(copy, c);
		return c;
	}
}
