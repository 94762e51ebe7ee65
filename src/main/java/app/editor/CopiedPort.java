package app.editor;

/**
 * A copy of an edge end's place on its node, as a preview edge takes it over.
 */
class CopiedPort extends BoundsAnchor {
	CopiedPort(BoundsAnchor anchor) {
		super(anchor.owner, anchor.source);
		dx = anchor.dx;
		dy = anchor.dy;
	}
}
