package app.geom;

/**
 * Called for each pair of objects a sweep finds.
 */
public interface Visitor {
	void visit(Object first, Object second);
}
