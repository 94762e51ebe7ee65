package app.graph;

/**
 * Offers the selection of the graph to layouts: under SELECTED_NODES_KEY the selected nodes,
 * under SELECTED_EDGES_KEY the selected edges.
 */
public class SelectionModule extends AbstractModule {
	public static final Object SELECTED_NODES_KEY = "SelectionModule.SELECTED_NODES";

	public static final Object SELECTED_EDGES_KEY = "SelectionModule.SELECTED_EDGES";

	public SelectionModule() {
		super("SELECTION");
	}

	public void execute() {
		getGraph().setDataMap(SELECTED_NODES_KEY, new NodeSelectedPredicate(this, getGraph()));
		getGraph().setDataMap(SELECTED_EDGES_KEY, new EdgeSelectedPredicate(this, getGraph()));
	}
}
