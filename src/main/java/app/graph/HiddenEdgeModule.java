package app.graph;

/**
 * Keeps a set of hidden edges and marks, under HIDDEN_LABELS_KEY, the edge labels that belong to
 * them.
 */
public class HiddenEdgeModule extends AbstractModule {
	public static final Object HIDDEN_LABELS_KEY = "HiddenEdgeModule.HIDDEN_LABELS";

	private final DataHolder hiddenEdges = app.util.Maps.createMap();

	public HiddenEdgeModule() {
		super("HIDDEN_EDGES");
	}

	public void setHidden(Edge2 e, boolean hidden) { hiddenEdges.setBool(e, hidden); }

	public void execute() { getGraph().setDataMap(HIDDEN_LABELS_KEY, new HiddenEdgePredicate(this, getGraph(), hiddenEdges)); }
}
