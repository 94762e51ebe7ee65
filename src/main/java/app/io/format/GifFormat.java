/*
 * Encodes a rendered graph image as GIF through the ImageWriterHelper lookup, and supplies the
 * format's display name and "gif" extension. Images are created with an alpha channel, and each
 * view gets a background layer whose white color has zero alpha.
 */
package app.io.format;

import app.editor.Graph;
import app.editor.KeyChain;
import app.editor.BackgroundLayer;
import app.editor.GraphView;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageWriter;

public class GifFormat extends ImageFormat {

    private static final long keySeed = KeyChain.of(8239570266046468147L, 1660725491443315182L, null).derive(3390992664539L);

    public String getName() {
        long key = keySeed ^ 0x1b8947e9552dL;
        return "GIF Format";
    }

    public String getFileExtension() {
        long key = keySeed ^ 0x4f3892a81cdaL;
        return "gif";
    }

    protected void writeImage(BufferedImage image, OutputStream out)
            throws IOException {
        long key = GifFormat.keySeed ^ 0x7795dca1b631L;
        // A null writer means no GIF encoder was found, and the code falls through to the
        // IOException below. After a completed write the method returns, unless abortRequested is
        // set; in that case it also reaches that throw.
        ImageWriter writer = ImageWriterHelper.findWriter("gif");
        try {
            if (writer != null) {
                ImageWriterHelper.write(writer, image, out, null);
                if (!abortRequested) return;
            }
            throw new IOException(ImageWriterHelper.noWriterMessage("gif"));
        } catch (IOException ex) {
            throw ex;
        }
    }

    protected BufferedImage createImage(int width, int height) {
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public GraphView createView(Graph graph) {
        GraphView view = super.createView(graph);

        BackgroundLayer bg = new BackgroundLayer(view);
        bg.setColor(new Color(255, 255, 255, 0));
        view.addLayer(bg);
        return view;
    }
}
