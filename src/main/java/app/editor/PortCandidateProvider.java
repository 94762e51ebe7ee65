/*
 * Maps any edge key to one shared EdgeHandleLocator after pointing it at that edge, and any other
 * key to null; because the locator is reused, each result holds only until the next get.
 */
package app.editor;

import app.graph.DataMap;
import app.graph.Edge2;
import app.util.DataAdapter;

public class PortCandidateProvider extends DataAdapter implements DataMap {
    private EdgeHandleLocator context;

    public PortCandidateProvider(Graph graph, boolean useSourceEnd) {
        // The two-argument form turns fallback on.
        this(graph, true, useSourceEnd);
    }

    public PortCandidateProvider(Graph graph, boolean allowFallback, boolean useSourceEnd) {
        if (graph == null) {
            throw new NullPointerException();
        } else {
            context = new EdgeHandleLocator(graph, allowFallback, useSourceEnd);
        }
    }

    public Object get(Object object) {
        Edge2 edge;
        if (object instanceof Edge2) {
            edge = (Edge2) object;
        } else {
            return null;
        }

        context.edge = edge;
        return context;
    }
}
