package app.editor;

import java.awt.Graphics2D;

/**
 * Slot "painter" of a node-realizer configuration ({@link RealizerConfig}): draws the node of a
 * {@link NodeStyleBuilder}.
 */
public interface NodeBodyPainter {
	void paint(GraphElement node, Graphics2D g);
}
