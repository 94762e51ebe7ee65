package app.snap;

import app.graph.Node2;
import java.util.Arrays;

/**
 * Snapping support: the tags that name which node (or ordered node pair) a snap line belongs to,
 * for a move or a resize. Tags of the same nodes in the same order and mode are equal.
 */
public final class ItemSnapper {
	private ItemSnapper() {
	}

	public static Object tagFor(Node2 node, Boolean forResize) {
		return Arrays.asList(node, forResize);
	}

	public static Object tagFor(Node2 first, Node2 second, Boolean forResize) {
		return Arrays.asList(first, second, forResize);
	}
}
