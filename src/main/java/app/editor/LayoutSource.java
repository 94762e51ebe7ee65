package app.editor;

import app.data.KeyAccessor;
import app.data.LayoutSpec;
import app.data.ValueAccessor;

/**
 * A layout spec that also says how to read the keys and values of nodes and edges.
 */
abstract class LayoutSource implements LayoutSpec {
	private final KeyAccessor nodeKeys, edgeKeys;

	private final ValueAccessor nodeValues, edgeValues;

	LayoutSource(KeyAccessor nodeKeys, KeyAccessor edgeKeys, ValueAccessor nodeValues, ValueAccessor edgeValues) {
		this.nodeKeys = nodeKeys;
		this.edgeKeys = edgeKeys;
		this.nodeValues = nodeValues;
		this.edgeValues = edgeValues;
	}

	static KeyAccessor nodeKeys(LayoutSource s) { return s.nodeKeys; }

	static KeyAccessor edgeKeys(LayoutSource s) { return s.edgeKeys; }

	static ValueAccessor nodeValues(LayoutSource s) { return s.nodeValues; }

	static ValueAccessor edgeValues(LayoutSource s) { return s.edgeValues; }
}
