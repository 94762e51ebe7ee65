package app.layout;

import app.graph.DataMap;
import app.graph.EdgeCursor;
import app.strip.LayoutAlgorithm;
import strip.LayoutGraph;

/**
 * The edge stage a layouter runs after placing its nodes: it makes the edges its flags name
 * straight (no bends, ends at the node centres). TREE_EDGES names the edges marked under
 * TREE_EDGE_KEY, OTHER_EDGES the others.
 */
public class CoreLayouter implements LayoutAlgorithm {
	public static final byte TREE_EDGES = 8, OTHER_EDGES = 16;

	public static final Object TREE_EDGE_KEY = "CoreLayouter.TREE_EDGE";

	private byte flags = TREE_EDGES | OTHER_EDGES;

	public CoreLayouter() {
	}

	public byte getFlags() { return flags; }

	public void setFlags(byte flags) { this.flags = flags; }

	public boolean canLayout(LayoutGraph graph) { return true; }

	public void doLayout(LayoutGraph graph) {
		DataMap tree = graph.getDataMap(TREE_EDGE_KEY);
		for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
			boolean treeEdge = tree != null && tree.getBool(c.edge());
			if ((flags & (treeEdge ? TREE_EDGES : OTHER_EDGES)) != 0) graph.resetEdge(c.edge());
		}
	}
}
