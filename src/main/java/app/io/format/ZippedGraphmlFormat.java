/*
 * Stores GraphML compressed with gzip by wrapping the streams passed to the inherited GraphML
 * reader and writer.
 */
package app.io.format;

import app.editor.Graph;
import app.editor.KeyChain;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ZippedGraphmlFormat extends GraphmlFormat {

    private static final long keySeed = KeyChain.of(8694677058809475956L, -7706880873846337190L, null).derive(237972022276016L);

    public String getName() {
        long key = keySeed ^ 0x3a42353f3ddL;
        return "Zipped GraphML file";
    }

    public String getFileExtension() {
        long key = keySeed ^ 0x5715f612ba2aL;
        return "graphmlz";
    }

    public void readFrom(Graph graph, InputStream in) throws IOException {
        // The GZIPInputStream constructor reads the gzip header immediately, so non-gzip input
        // fails with an IOException before the update bracket opens.
        super.readFrom(graph, new GZIPInputStream(in));
    }

    public void writeTo(Graph graph, OutputStream out) throws IOException {
        GZIPOutputStream gzout = new GZIPOutputStream(out);
        super.writeTo(graph, gzout);
        // finish writes the gzip trailer without closing out; without it the compressed data would
        // be incomplete.
        gzout.finish();
    }
}
