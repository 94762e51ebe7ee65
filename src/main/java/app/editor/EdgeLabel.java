package app.editor;

import app.geom.BoundsRect;
import app.geom.Size;
import app.geom.Placement;
import app.geom.Point;
import app.layout.EdgeLabelLayout;
import strip.LabelModel;

/**
 * An edge label, placed along its edge by a label model and a model parameter.
 */
public class EdgeLabel extends AbstractLabel implements EdgeLabelLayout, EdgeContext {
	EdgeLabelLayoutHolder owner;

	LabelModel model = new EdgeLabelModel();

	Object parameter = model.newState();

	app.layout.PlacementHint hint;

	public void setPlacementHint(app.layout.PlacementHint hint) { this.hint = hint; }

	public EdgeLabelLayoutHolder getOwner() { return owner; }

	public AbstractEdgeRealizer getRealizer() { return owner; }

	/** The edge the label belongs to. */
	public app.graph.Edge2 getNode() { return owner == null ? null : owner.getEdge(); }

	public app.graph.Edge2 getEdge() { return getNode(); }

	public LabelModel getModel() { return model; }

	public void setModel(LabelModel model, Object parameter) {
		this.model = model;
		this.parameter = parameter;
	}

	public Object getData() { return parameter; }

	public void setParameter(Object parameter) { this.parameter = parameter; }

	EdgeLabel copyFor(EdgeLabelLayoutHolder holder) {
		EdgeLabel l = new EdgeLabel();
		l.copyStyle(this);
		l.model = model;
		l.parameter = parameter;
		return l;
	}

	/** The label's box from its model, or null while its edge has no end nodes. */
	public Placement getPlacement() {
		if (owner == null || owner.getSourceElement() == null || owner.getTargetElement() == null) return null;
		return model.getLabelPlacement(new Size(getWidth(), getHeight()), owner, owner.getSourceElement(),
				owner.getTargetElement(), parameter);
	}

	/** The box layouts see, by the renderer of the label's configuration if it has one. */
	public Placement label() { return renderer() == null ? getPlacement() : renderer().getOuterPlacement(this); }

	public Object toParameter(Placement placement) {
		return model.getState(placement, owner, owner.getSourceElement(), owner.getTargetElement());
	}

	public BoundsRect getBounds() {
		Placement p = getPlacement();
		if (p == null) return null;
		Point c = p.getCenter();
		return new BoundsRect(c.x - p.getWidth() / 2, c.y - p.getHeight() / 2, p.getWidth(), p.getHeight());
	}
}
