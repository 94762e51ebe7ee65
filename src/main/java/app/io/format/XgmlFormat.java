/*
 * Reads and writes the XML form of GML. It reuses GmlFormat's static builder and serializer
 * factories but swaps in XgmlReader and XgmlWriter. Writing encodes UTF-8 and wraps the serialized
 * graph in an "xgml" block. Reading hands the input to XgmlReader as a SAX InputSource inside the
 * graph's update bracket.
 */
package app.io.format;

import app.editor.Graph;
import app.editor.KeyChain;
import app.io.format.gml.GmlWriter;
import app.io.format.gml.GraphBuilder;
import app.io.format.gml.GraphSerializer;
import app.io.format.gml.XgmlReader;
import app.io.format.gml.XgmlWriter;
import app.util.StatusLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.xml.sax.InputSource;

public class XgmlFormat extends GmlFormat {

    private static final long keySeed = KeyChain.of(8898706047111460215L, -8616763835591583357L, null).derive(83196349740565L);

    public String getName() {
        long key = keySeed ^ 0xdb51c7c064eL;
        return "GML/XML Format";
    }

    public String getFileExtension() {
        long key = keySeed ^ 0x5904c93d4fb9L;
        return "xgml";
    }
    
    public void writeTo(Graph graph, OutputStream out) throws IOException {
        long key = keySeed ^ 0x1e6d698e2b6cL;
        // UTF-8 is set explicitly here, unlike the GML writer, which uses the platform default
        // charset.
        PrintWriter pw = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
        GmlWriter writer = new XgmlWriter(pw);

        GraphSerializer serializer = getSerializerFactory().createSerializer();
        StatusLog.log(this, "saving in xgml format....");
        // beginBlock and endBlock must pair around serialize so that the serialized graph sits
        // inside the xgml block.
        writer.beginBlock("xgml");
        serializer.serialize(graph, writer);
        writer.endBlock();
        pw.flush();
        writer.checkError();
    }    

    protected void readGraph(Graph graph, Reader in) throws IOException {
        GraphBuilder builder = getBuilderFactory().createBuilder(graph);
        XgmlReader reader = new XgmlReader(builder);
        reader.parse(new InputSource(in));
    }

    public void readFrom(Graph graph, InputStream in)
            throws IOException {
        graph.beginUpdate();
        try {
            // Passing bytes rather than a Reader leaves character decoding to the XML parser,
            // which can follow the document's own encoding declaration.
            readSource(graph, new InputSource(in));
        } finally {
            graph.endUpdate();
        }

    }

    private void readSource(Graph graph, InputSource source)
            throws IOException {

        GraphBuilder builder = getBuilderFactory().createBuilder(graph);
        XgmlReader reader = new XgmlReader(builder);
        reader.parse(source);
    }

    public void readFromFile(Graph graph, String fname)
            throws IOException {
        // Replaces GmlFormat's FileReader path with a byte stream, so the XML parser rather than
        // the platform charset decodes the file. The stream is opened before the URL changes, so a
        // failure to open keeps the old URL; read errors restore it.
        InputStream in = new FileInputStream(fname);
        URL oldUrl = graph.getUrl();
        graph.setUrl(new File(fname).toURL());
        try {
            readFrom(graph, in);
        } catch (IOException ex) {
            graph.setUrl(oldUrl);
            throw ex;
        } finally {
            in.close();
        }
    }

}
