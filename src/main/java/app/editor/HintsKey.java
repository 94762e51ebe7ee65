/*
 * A RenderingHints key whose accepted values are HintsValue objects, made from a graph and a shape
 * sink, or null.
 */
package app.editor;

import java.awt.RenderingHints;

final class HintsKey extends RenderingHints.Key {

	public static final RenderingHints.Key KEY = new HintsKey();

	protected HintsKey() {
		super(1764);
	}

	@Override
	public boolean isCompatibleValue( Object value) {
		return (value instanceof HintsValue || value == null);
	}

	public static Object createValue( Graph graph, ShapeSink sink) {
		return new HintsValue(graph, sink);
	}

}
