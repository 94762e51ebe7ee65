package app.io.format;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * ImageIO helper of the image formats: finds the writer of a format name and writes an image
 * with it to a stream.
 */
public final class ImageWriterHelper {
	private ImageWriterHelper() {
	}

	/** The first ImageIO writer of the format (such as "gif"), or null when there is none. */
	public static ImageWriter findWriter(String format) {
		Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName(format);
		return writers.hasNext() ? writers.next() : null;
	}

	/**
	 * Writes the image with the writer to the stream, which stays open; a null param uses the
	 * writer's defaults. The writer is disposed afterwards.
	 */
	public static void write(ImageWriter writer, BufferedImage image, OutputStream out, ImageWriteParam param) throws IOException {
		try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
			if (ios == null) throw new IOException("no image output stream");
			writer.setOutput(ios);
			writer.write(null, new IIOImage(image, null, null), param);
			ios.flush();
		} finally {
			writer.dispose();
		}
	}

	/** The message of the IOException thrown when the format has no writer. */
	public static String noWriterMessage(String format) {
		return "No ImageIO writer for format \"" + format + "\"";
	}
}
