package app.editor;

import java.util.Iterator;

/**
 * Flags are separate bits and can be OR-ed together, e.g. NODES | EDGES = 3. NONE is -1, with all
 * bits set.
 */
public interface SelectionFilter {
  public static final int NONE = -1;
  public static final int NODES = 1;
  public static final int EDGES = 2;
  public static final int PORTS = 4;
  public static final int LABELS = 8;
  public static final int BENDS = 16;
  public static final int GROUPS = 32;
  public static final int SECTIONS = 64;


  public Iterator iterateSelected(Graph graph, int flags);

  public Iterator iterateAll(Graph graph, int flags);

  /** True if the filter lets the node of the graph pass; by default every node of the graph does. */
  default boolean accept(Graph graph, app.graph.Node2 node) { return graph.contains(node); }

}
