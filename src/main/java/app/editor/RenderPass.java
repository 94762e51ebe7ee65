package app.editor;

import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.Model;
import java.util.ArrayList;
import java.util.List;

/**
 * Works out the order the nodes of a graph are painted in: graph order, except that the nodes of
 * a group follow the group (so they are drawn over it).
 */
class RenderPass {
	List renderOrder(Graph graph) {
		ArrayList order = new ArrayList();
		RenderOrderCollector collector = new RenderOrderCollector(this, order);
		Model model = graph.getModel();
		for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
			Node2 parent = model == null ? null : model.getParent(c.node());
			if (parent == null || parent.getGraph() != graph) visit(model, c.node(), collector);
		}
		return order;
	}

	private void visit(Model model, Node2 n, RenderOrderCollector collector) {
		collector.visitNode(n);
		// a folder's children lie in its inner graph, not in this one
		if (model != null && model.isLinked(n))
			for (NodeCursor c = model.getChildren(n); c.ok(); c.next()) visit(model, c.node(), collector);
	}
}
