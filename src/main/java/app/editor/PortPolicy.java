package app.editor;

/**
 * Where ports may lie: 1 discrete, 2 boundary, 3 boundary centre, 4 inside the boundary, 5 free.
 */
public interface PortPolicy {
	byte getPolicy();
}
