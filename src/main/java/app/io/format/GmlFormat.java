/*
 * Reads and writes graphs as GML text, and converts colors to and from the #RRGGBB[AA] strings the
 * format uses. Reading runs inside the graph's beginUpdate/endUpdate bracket, where a GmlReader
 * feeds parsed content to a GraphBuilder from the static builder factory. Writing takes a
 * serializer from the static serializer factory and feeds it a GmlWriter over the output stream.
 * Both factories are created on first use and shared by every instance, including the XgmlFormat
 * subclass. The color cache used by parseColor is shared the same way.
 */
package app.io.format;

import app.editor.Graph;
import app.editor.KeyChain;
import app.io.format.gml.DefaultBuilderFactory;
import app.io.format.gml.DefaultSerializerFactory;
import app.io.format.gml.GmlReader;
import app.io.format.gml.GmlWriter;
import app.io.format.gml.GraphBuilder;
import app.io.format.gml.GraphSerializer;
import app.io.format.gml.BuilderFactory;
import app.io.format.gml.SerializerFactory;
import app.graph.EventList;
import app.graph.ListCell;
import app.util.StatusLog;

import java.awt.Color;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.URL;

public class GmlFormat extends GraphFormat {

    private static final long keySeed = KeyChain.of(-4098968006638577698L, -7392634561726895714L, null).derive(273588193702692L);

    public String getName() {
        long key = keySeed ^ 0x4b6843cc540aL;
        return "GML Format";
    }

    public String getFileExtension() {
        long key = keySeed ^ 0x1fd9968d1dfdL;
        return "gml";
    }

    public void readFrom(Graph graph, InputStream in)
            throws IOException {
        // The bracket is closed in finally, so a failed parse still ends the graph's update.
        graph.beginUpdate();
        try {
            // No charset is given, so bytes are decoded with the platform default charset; the
            // stream itself is left open for the caller.
            Reader reader = new InputStreamReader(in);
            readGraph(graph, reader);
        } finally {
            graph.endUpdate();
        }
    }

    public void readFromFile(Graph graph, String fname)
            throws IOException {
        // Overrides the inherited file read so the whole read, including the URL switch in
        // readFile, sits inside one update bracket.
        graph.beginUpdate();
        try {
            readFile(graph, fname);
        } finally {
            graph.endUpdate();
        }
    }

    private void readFile(Graph graph, String fname) throws IOException {

        // The reader is opened before the URL change, so a failure to open keeps the old URL,
        // and read errors restore it.
        Reader reader = new FileReader(fname);
        URL oldUrl = graph.getUrl();
        graph.setUrl(new File(fname).toURL());

        try {
            readGraph(graph, reader);
        } catch (IOException ex) {
            graph.setUrl(oldUrl);
            throw ex;
        } finally {
            reader.close();
        }
    }

    protected void readGraph(Graph graph, Reader in) throws IOException {
        // A builder is created per call, bound to the given graph. XgmlFormat overrides this
        // method to parse with XgmlReader instead.
        GraphBuilder builder = getBuilderFactory().createBuilder(graph);
        GmlReader reader = new GmlReader(builder);
        reader.read(in);
    }
    private static BuilderFactory builderFactory;

    /**
     * Created lazily on first use. setBuilderFactory(null) makes the next call build a fresh default.
     */
    public static synchronized BuilderFactory getBuilderFactory() {
        if (builderFactory == null) {
            builderFactory = new DefaultBuilderFactory();
        }
        return builderFactory;
    }

    public static synchronized void setBuilderFactory(BuilderFactory builderFactory) {
        GmlFormat.builderFactory = builderFactory;
    }
    /**
     * Uses the same lazy, synchronized pattern as the builder factory: a null value is replaced by
     * a new DefaultSerializerFactory on the next get.
     */
    private static SerializerFactory serializerFactory;

    public static synchronized SerializerFactory getSerializerFactory() {
        if (serializerFactory == null) {
            serializerFactory = new DefaultSerializerFactory();
        }
        return serializerFactory;
    }

    public static synchronized void setSerializerFactory(SerializerFactory serializerFactory) {
        GmlFormat.serializerFactory = serializerFactory;
    }

    public void writeTo(Graph graph, OutputStream out) throws IOException {
        long key = keySeed ^ 0x58b0363e7928L;
        // PrintWriter does not throw IOException on write failures; it only sets its error flag.
        // The flush pushes buffered text to out, which stays open for the caller to close.
        PrintWriter pw = new PrintWriter(out);
        GmlWriter writer = new GmlWriter(pw);
        GraphSerializer serializer = getSerializerFactory().createSerializer();
        StatusLog.log(this, "saving in gml format....");
        serializer.serialize(graph, writer);
        pw.flush();
    }

    /**
     * Formats a color as #RRGGBB, followed by AA when it is not opaque.
     */
    public static String formatColor(Color color) {
        final boolean aborted = abortRequested;
        // A capacity of 9 fits '#' plus four two-digit components. Each loop pads one component to
        // two uppercase hex digits. For example, Color(10, 200, 255, 128) gives 0A, C8, FF and
        // then 80, so the result is "#0AC8FF80".
        StringBuffer buffer = new StringBuffer(9);
        buffer.append('#');
        String hex = Integer.toHexString(color.getRed()).toUpperCase();
        int pad = 2 - hex.length();
        while (true) {
            if (pad > 0) {
                buffer.append('0');
                pad--;
                if (aborted) break;
                continue;
            }
            buffer.append(hex);
            hex = Integer.toHexString(color.getGreen()).toUpperCase();
            break;
        }
        pad = 2 - hex.length();
        while (true) {
            if (pad > 0) {
                buffer.append('0');
                pad--;
                if (aborted) break;
                continue;
            }
            buffer.append(hex);
            hex = Integer.toHexString(color.getBlue()).toUpperCase();
            break;
        }
        pad = 2 - hex.length();
        while (true) {
            if (pad > 0) {
                buffer.append('0');
                pad--;
                if (aborted) break;
                continue;
            }
            buffer.append(hex);
            break;
        }
        if (color.getAlpha() != 255) {
            String alpha = Integer.toHexString(color.getAlpha()).toUpperCase();
            pad = 2 - alpha.length();
            while (true) {
                if (pad > 0) {
                    buffer.append('0');
                    pad--;
                    if (aborted) break;
                    continue;
                }
                buffer.append(alpha);
                break;
            }
        }
        return buffer.toString();
    }

    /**
     * Parses #RRGGBB or #RRGGBBAA, reusing recently parsed colors.
     */
    public static Color parseColor(String str) {
        final boolean aborted = abortRequested;
        // Lookups and reordering happen under the cache's monitor, so concurrent callers cannot
        // interleave the unlink and relink steps.
        synchronized (colorCache) {
            // An empty string, or one without a leading '#', yields black and is not added to the
            // cache.
            if (str.length() < 1 || str.charAt(0) != '#') return Color.black;
            int c = 0;
            // When the string is longer than seven characters, the first six digits give RGB and
            // the rest give the alpha byte. For example, "#0AC8FF80" gives 0x0AC8FF + (0x80 << 24)
            // = 0x800AC8FF. Non-hex digits throw NumberFormatException.
            if (str.length() > 7) {
                c += Integer.parseInt(str.substring(1, 7), 16);
                c += (Integer.parseInt(str.substring(7), 16) & 0xff) << 24;
                if (aborted) c = Integer.parseInt(str.substring(1), 16) - 0x1000000;
            } else {
                // Without alpha digits, subtracting 0x1000000 in 32-bit arithmetic sets the top
                // byte to 0xFF, which means opaque: 0x0AC8FF - 0x1000000 = 0xFF0AC8FF. This puts c
                // in the ARGB layout that getRGB returns.
                c = Integer.parseInt(str.substring(1), 16) - 0x1000000;
            }
            ListCell it;
            Color color = null;
            // This is a linear search. On a hit, the cell moves to the front, so often-used colors
            // are found sooner and are evicted last.
            for (it = colorCache.firstCell(); it != null; it = it.next()) {
                color = (Color) it.getValue();
                if (aborted) break;
                if (color.getRGB() == c) {
                    colorCache.unlink(it);
                    colorCache.linkFirst(it);
                    return color;
                }
            }
            // A completed search leaves it null, so a new Color is built; the true flag keeps the
            // alpha byte of c.
            if (it == null) color = new Color(c, true);
            // At 32 entries, the cell at the back (the least recently used) is reused for the new
            // color and moved to the front, so the size stays at the limit instead of growing.
            if (colorCache.size() >= maxColorCache) {
                ListCell last = colorCache.lastCell();
                colorCache.unlink(last);
                last.setValue(color);
                colorCache.linkFirst(last);
                if (!aborted) return color;
            }
            colorCache.addFirst(color);
            return color;
        }
    }

    /**
     * The cache is seeded with six common colors, and parseColor keeps it in most-recently-used
     * order, front first.
     */
    private static final EventList colorCache;
    private static final int maxColorCache = 32;
    static {
        colorCache = new EventList();
        colorCache.add(Color.black);
        colorCache.add(Color.red);
        colorCache.add(Color.blue);
        colorCache.add(Color.yellow);
        colorCache.add(Color.green);
        colorCache.add(Color.white);
    }
}
