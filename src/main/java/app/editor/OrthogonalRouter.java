/*
 * Routes the collected edges in one of two ways. When the orthogonal flag is set and the source
 * graph has a layout model, it gathers each edge's end nodes and every ancestor of those nodes. It
 * then copies them, with the edges, into the target graph through a SubgraphCopier. Otherwise it
 * gathers the plain end nodes and passes them with the edges to the helper. routeBetween defers to
 * TargetGraphCopyFactory.
 */
package app.editor;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import app.layout.Model;

public class OrthogonalRouter extends BaseRouter
{
	private boolean orthogonal;

	public OrthogonalRouter(Graph graph)
	{
		this(graph, graph.getFactory());
	}

	public OrthogonalRouter(Graph graph, app.util.GraphFactory factory)
	{
		this(graph, factory, (Graph) factory.getGraph());
	}

	public OrthogonalRouter(Graph graph, app.util.GraphFactory factory, Graph targetGraph)
	{
		super(graph, factory, targetGraph);
	}

	public boolean getOrthogonal()
	{
		return orthogonal;
	}

	public void setOrthogonal(boolean orthogonal)
	{
		this.orthogonal = orthogonal;
	}

	/**
	 * Routes the edges. With a layout model, the edges, their end nodes and
	 * all ancestors of those nodes are copied into the target graph.
	 */
	protected void routeEdges()
	{
	    // Cell.abort is read once, so a later change does not affect this run.
	    boolean abort = Cell.abort;
		// The copy path empties the target graph first, so it holds the current selection only.
		if (getOrthogonal() && getGraph().getLayoutModel() != null)
			for (app.graph.NodeCursor c = getTargetGraph().nodes(); c.ok(); c.next()) getTargetGraph().removeNode(c.node());
		// With no edges nothing is routed, though the clearing above has already emptied the
		// target graph on the copy path.
		if (!this.edges.isEmpty())
		{
			boolean routed = false;
			Graph graph = getGraph();
			Model model = graph.getLayoutModel();

			// The orthogonal flag and the model are both checked again, because routed stays false
			// and the fallback below runs when either is missing.
			if (getOrthogonal() && model != null)
			{
				Graph targetGraph = getTargetGraph();

				if (targetGraph.getLayoutModel() == null)
				{
					// Constructed only for its effect on targetGraph; the instance itself is not
					// kept.
					new Model(targetGraph);
				}

				// Copies relevant nodes and edges to targetGraph
				Set nodes = new LinkedHashSet();
				
				{
					Iterator it = edges.iterator();
					while (it.hasNext())
					{
						Object edge = it.next();
						
						// For layout edges the end nodes come from the model's sourceOf and
						// targetOf instead of the edge's own source and target.
						if (model.isLayoutEdge((app.graph.Edge2) edge))
						{
							nodes.add(model.sourceOf((app.graph.Edge2) edge));
							nodes.add(model.targetOf((app.graph.Edge2) edge));
		                    if (abort) {
		                        break;
		                    }
						}
						else
						{
							nodes.add(((app.graph.Edge2) edge).source());
							nodes.add(((app.graph.Edge2) edge).target());
		                    if (abort) {
		                        break;
		                    }
						}
					}
				}

				// A LinkedHashSet keeps first-seen order and drops duplicates, so shared nodes and
				// shared ancestors appear once.
				Set families = new LinkedHashSet();
				families.add(null); // null marks the top level and ends each walk up
				Iterator it = nodes.iterator();
	            // Climbs the parent chain of each node and stops at the first parent already in
	            // families. For example, with A and B both children of top-level group G, A's walk
	            // adds G and then stops on null. B's walk stops at G without climbing again.
	            outer: while (it.hasNext())
	            {
	                app.graph.Node2 node = (app.graph.Node2) it.next();
	                do {
	                    node = model.parentOf(node);
	                    if (!families.add(node))
	                    {
	                        continue outer;
	                    }
	                    if (abort) {
	                        continue outer;
	                    }
	                } while (!abort);
	                break;
	            }
				// Null is taken out after the walks, so only real nodes join the copy set.
				families.remove(null);
				nodes.addAll(families); // adds all ancestors

				app.util.SubgraphCopier conv = new app.util.SubgraphCopier(new TargetGraphCopyFactory(this));
				conv.copy(graph, app.util.Cursors.toNodeCursor(nodes),
						app.util.Cursors.toEdgeCursor(edges), targetGraph);
				routed = true;
			}

			// Fallback when the copy path was not taken, that is when the flag is off or the graph
			// has no layout model.
			if (!routed)
			{
				Set nodes = new LinkedHashSet();
				Iterator it = edges.iterator();
				
				while (it.hasNext())
				{
					Object edge = it.next();
					nodes.add(((app.graph.Edge2) edge).source());
					nodes.add(((app.graph.Edge2) edge).target());
                    if (abort) {
                        break;
                    }
				}

				// The helper receives the de-duplicated end nodes and the full edge collection.
				this.helper.route(nodes, edges);
			}
		}
	}

	protected Cell routeBetween(app.graph.Node2 x1, app.graph.Node2 x2)
	{
		// Delegates to TargetGraphCopyFactory.between for the cell between the two nodes.
		return TargetGraphCopyFactory.between(x1, x2);
	}

}
