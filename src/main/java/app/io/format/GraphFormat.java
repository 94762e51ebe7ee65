package app.io.format;

import app.editor.Graph;
import app.graph.EdgeList;
import app.graph.DataMap;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.util.GraphHider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Base class for reading and writing graph file formats.
 */
public abstract class GraphFormat {

    /**
     * Writes the whole graph to the given output stream.
     */
    abstract public void writeTo(Graph graph, OutputStream out) throws IOException;

    /**
     * Writes the given graph, leaving out the nodes and edges that the
     * selection does not accept. An edge is accepted if it or both of its
     * end nodes are selected; a node is accepted if it or one of its
     * edges is accepted.
     */
    public void writeFiltered(Graph graph, DataMap selection, OutputStream out) throws IOException {
        // filterGraph hands the excluded edges and nodes to the wrapper, and writeTo then writes
        // the same graph object. restore() runs in finally, so a failed write does not leave
        // the excluded part hidden.
        GraphHider wrapper = new GraphHider(graph);
        try {
            filterGraph(wrapper, selection);
            writeTo(graph, out);
        } finally {
            wrapper.restore();
        }
    }

    /**
     * Reads a graph from the given input stream.
     */
    abstract public void readFrom(Graph graph, InputStream in) throws IOException;

    /**
     * Returns the name of this format.
     * This is a short human readable string describing the format.
     */
    abstract public String getName();

    /**
     * The extension used for output files, without the leading dot.
     * For example, extension "eps" means output files will be named
     * <Name>.eps and not <Name>eps.
     */
    abstract public String getFileExtension();

    public boolean supportsWriting() {
        return true;
    }

    /**
     * Writes the graph to the given file.
     */
    public void writeToFile(Graph graph, String fname) throws IOException {
        // The file is opened before the try, so a failure to open propagates before anything is
        // written. Once it is open, flush and close run even when writeTo throws.
        FileOutputStream out = new FileOutputStream(fname);
        try {
            this.writeTo(graph, out);
        } finally {
            if (out != null) {
                out.flush();
                out.close();
            }
        }
    }

    public void writeFilteredToFile(Graph graph, DataMap selection, String fname) throws IOException {
        GraphHider wrapper = new GraphHider(graph);
        try {
            filterGraph(wrapper, selection);
            writeToFile(graph, fname);
        } finally {
            wrapper.restore();
        }
    }

    /**
     * Reads the graph from the given file.
     * @throws IOException if an I/O error occurs; the graph's URL is then reset
     */
    public void readFromFile(Graph graph, String fname) throws IOException {
        // The file is opened before the URL is changed, so a missing file leaves the graph's URL
        // untouched.
        FileInputStream in = new FileInputStream(fname);
        URL oldUrl = graph.getUrl();
        // The new URL is in place while reading. Only an IOException puts the old one back;
        // runtime exceptions leave the new URL set.
        graph.setUrl(new File(fname).toURL());
        try {
            this.readFrom(graph, in);
        } catch (IOException ex) {
            graph.setUrl(oldUrl);
            throw ex;
        } finally {
            in.close();
        }
    }

    /**
     * Reads the graph from the given URL.
     * @throws IOException if an I/O error occurs; the graph's URL is then reset
     */
    public void readFromUrl(Graph graph, URL url) throws IOException {
        // As in readFromFile: open first, then switch the URL, and restore it only on IOException.
        InputStream in = url.openStream();
        URL oldUrl = graph.getUrl();
        graph.setUrl(url);
        try {
            readFrom(graph, in);
        } catch (IOException ex) {
            graph.setUrl(oldUrl);
            throw ex;
        } finally {
            in.close();
        }
    }

    /**
     * Opens a stream for reading binary objects
     */
    public static ObjectInputStream openObjectInput(String fname) throws IOException {
        return new ObjectInputStream(new BufferedInputStream(new FileInputStream(fname)));
    }

    /**
     * Opens a stream for writing binary objects
     */
    public static ObjectOutputStream openObjectOutput(String fname) throws IOException {
        return new ObjectOutputStream(new FileOutputStream(fname));
    }

    public boolean supportsReading() {
        return true;
    }

    public boolean supportsEditing() {
        return true;
    }

    /**
     * Returns true iff the node is not filtered.
     */
    protected boolean isNodeIncluded(Node2 v, DataMap selection) {
        // The abort flag is read once, so changing it during this call has no effect on the call.
        final boolean aborted = abortRequested;
        // A null selection accepts everything. A selected node is accepted without looking at its
        // edges.
        if (selection == null || selection.getBool(v)) return true;
        for (EdgeCursor c = v.edges(); c.valid(); c.next()) {
            boolean included = isEdgeIncluded(c.current(), selection);
            if (aborted) return included;
            if (included) return true;
            if (aborted) break;
        }
        return false;
    }

    /**
     * Returns true iff the edge is not filtered.
     */
    protected boolean isEdgeIncluded(Edge2 e, DataMap selection) {
        // && binds tighter than ||, so this means the edge is selected, or both of its end nodes
        // are.
        return selection == null || selection.getBool(e) ||
                selection.getBool(e.source()) && selection.getBool(e.target());
    }

    /**
     * Edges are tested before nodes. Both result sets reach the hider only after both passes
     * have finished.
     */
    protected void filterGraph(GraphHider w, DataMap selection) {
        final boolean aborted = abortRequested;

        EdgeCursor ec;
        final EdgeList excludedEdges = new EdgeList();
        for (ec = w.getGraph().edges(); ec.valid(); ec.next()) {
            Edge2 e = ec.current();
            if (!isEdgeIncluded(e, selection)) excludedEdges.add(e);
            if (aborted) break;
        }

        NodeCursor nc;
        final NodeList excludedNodes = new NodeList();
        for (nc = w.getGraph().nodes(); nc.valid(); nc.next()) {
            Node2 v = nc.current();
            if (aborted) return;
            if (!isNodeIncluded(v, selection)) excludedNodes.add(v);
            if (aborted) break;
        }

        w.hideEdges(excludedEdges);
        w.hideNodes(excludedNodes);
    }
    /**
     * When set, the loops of the format classes stop early.
     */
    public static boolean abortRequested = false;
}
