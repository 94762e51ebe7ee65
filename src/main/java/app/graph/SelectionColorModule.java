package app.graph;

/**
 * Gives layouts a colour per node and per edge: the SELECTED colour for selected ones, the
 * UNSELECTED colour for the others (under NODE_COLOR_KEY and EDGE_COLOR_KEY).
 */
public class SelectionColorModule extends AbstractModule {
	public static final Object NODE_COLOR_KEY = "SelectionColorModule.NODE_COLOR";

	public static final Object EDGE_COLOR_KEY = "SelectionColorModule.EDGE_COLOR";

	public SelectionColorModule() {
		super("SELECTION_COLOR");
	}

	public void execute() {
		getGraph().setDataMap(NODE_COLOR_KEY, new NodeColorTransformer(this, getGraph()));
		getGraph().setDataMap(EDGE_COLOR_KEY, new EdgeColorTransformer(this, getGraph()));
	}
}
