package app.graph;

/**
 * Marks, under DIRECTION_KEY, the edges that have exactly one end on the left side of its node.
 */
public class EdgeDirectionModule extends AbstractModule {
	public static final Object DIRECTION_KEY = "EdgeDirectionModule.DIRECTION";

	public EdgeDirectionModule() {
		super("EDGE_DIRECTION");
	}

	public void execute() { getGraph().setDataMap(DIRECTION_KEY, new EdgeDirectionFilter(this, getGraph())); }
}
