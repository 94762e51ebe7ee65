/*
 * Reads and writes GraphML by delegating every call to one GraphmlIo per instance, created on
 * first use through createGraphmlIo so that a subclass can supply its own. Listeners and handlers
 * are registered on that same object, so they apply to later reads and writes through this
 * instance. Both readers, one from a byte stream and one from a parsed DOM Document, run inside
 * the graph's beginUpdate/endUpdate bracket, which is closed in finally. Writing does not use the
 * bracket.
 */
package app.io.format;

import app.editor.Graph;
import app.editor.KeyChain;
import app.io.format.graphml.core.GraphmlHandler;
import app.io.format.graphml.core.GraphmlIo;
import app.io.format.graphml.core.GraphmlListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

import org.w3c.dom.Document;

public class GraphmlFormat extends GraphFormat {

    GraphmlIo graphmlIo;
    private static final long keySeed = KeyChain.of(-763727192495148769L, -4889600040025036539L, null).derive(208830280893753L);

    public GraphmlIo getGraphmlIo() {
        if (graphmlIo == null) {
            graphmlIo = createGraphmlIo();
        }
        return graphmlIo;
    }

    /**
     * This factory hook is called only by getGraphmlIo; overriding it changes the delegate behind
     * every method of this class.
     */
    protected GraphmlIo createGraphmlIo() {
        return new GraphmlIo();
    }

    public void writeTo(Graph graph, OutputStream out) throws IOException {
        getGraphmlIo().writeTo(graph, out);
    }

    public void writeTo(Graph g, Writer w) throws IOException {
        getGraphmlIo().writeTo(g, w);
    }

    public void readFrom(Graph graph, InputStream in)
            throws IOException {
        graph.beginUpdate();
        try {
            getGraphmlIo().readFrom(graph, in);
        } finally {
            graph.endUpdate();
        }
    }

    public String getName() {
        long key = keySeed ^ 0x33687fc4f5b1L;
        return "GraphML file";
    }

    public String getFileExtension() {
        long key = keySeed ^ 0x67d9aa85bc46L;
        return "graphml";
    }

    public void addListener(GraphmlListener listener) {
        getGraphmlIo().addListener(listener);
    }

    public void addHandler(GraphmlHandler handler) {
        getGraphmlIo().addHandler(handler);
    }

    public void readFrom(Graph g, Document doc) throws IOException {
        g.beginUpdate();
        try {
            getGraphmlIo().readFrom(g, doc);
        } finally {
            g.endUpdate();
        }
    }

}
