package app.layout;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The port labels of one node.
 */
public final class PortLabels {
	/** Node to its PortLabels. */
	public static final Object key = "PortLabels.key";

	private final List<PortLabelEntry> entries;

	public PortLabels(PortLabelEntry... entries) {
		this.entries = Arrays.asList(entries);
	}

	/** The PortLabelEntry items. */
	public Iterator entries() { return entries.iterator(); }
}
