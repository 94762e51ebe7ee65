package app.layout.detect;

import app.graph.Node2;

/**
 * Tells which nodes a distance check leaves out.
 */
public interface Detector {
	boolean blocks(Node2 node);
}
