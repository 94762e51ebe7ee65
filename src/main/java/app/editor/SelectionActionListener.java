/*
 * On each action event, takes the selection event pending in a SelectionTimerListener and hands
 * its node or edge to that listener's owner. Owner mode 1 routes the event to node handling and
 * mode 2 to edge handling; any other mode does nothing. The pending event is cleared afterwards,
 * so each event is handled at most once.
 */
package app.editor;

import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionActionListener implements ActionListener {
  private final SelectionTimerListener listener;

  SelectionActionListener(SelectionTimerListener listener) {
    this.listener = listener;
  }

  public void actionPerformed(ActionEvent e) {
    // A null pending event means nothing arrived since the last action, so the call does nothing.
    if (SelectionTimerListener.getSelection(this.listener) != null) {
      switch (SelectionTimerListener.getOwner(this.listener).mode) {
      case 1:
        selectNodes(SelectionTimerListener.getSelection(this.listener));
        if (GraphElement.enabled)
          selectEdges(SelectionTimerListener.getSelection(this.listener));
        break;
      case 2:
        selectEdges(SelectionTimerListener.getSelection(this.listener));
      }

      // This runs even when the mode matched no case, so a stale event is not handled again by the
      // next action.
      SelectionTimerListener.setSelection(this.listener, null);
    }
  }

  /**
   * Ignores events that are not edge selections. When the owner is enabled, the event's edge is
   * added and committed only if the graph still reports it as selected; an edge deselected in the
   * meantime ends the call with no change to the owner.
   */
  private void selectEdges(SelectionEvent selectionEvent) {
    boolean enabled = GraphElement.enabled;
    if (selectionEvent.isEdgeSelection()) {
      Graph graph = selectionEvent.getGraph();

      if (SelectionTimerListener.getOwner(this.listener).isEnabled()) {
        Edge2 edge = (Edge2)selectionEvent.getItem();
        if (!graph.isEdgeSelected(edge)) {
          return;
        }
        SelectionTimerListener.getOwner(this.listener).addEdge(edge);
        SelectionTimerListener.getOwner(this.listener).commit();
        if (!enabled)
          return;
      }

      SelectionTimerListener.getOwner(this.listener).clearEdges();

      EdgeCursor ec = graph.getEdgeCursor();
      while (ec.valid()) {
        SelectionTimerListener.getOwner(this.listener).addEdge(ec.current());
        ec.next();
        if (enabled)
          return;
      }

      SelectionTimerListener.getOwner(this.listener).commit();
    }
  }

  /**
   * Node counterpart of selectEdges. It makes the same check that the node is still selected in
   * the graph before it is added and committed.
   */
  private void selectNodes(SelectionEvent selectionEvent) {
    boolean enabled = GraphElement.enabled;
    if (selectionEvent.isNodeSelection()) {
      Graph graph = selectionEvent.getGraph();

      if (SelectionTimerListener.getOwner(this.listener).isEnabled()) {
        Node2 node = (Node2)selectionEvent.getItem();
        if (!graph.isNodeSelected(node)) {
          return;
        }
        SelectionTimerListener.getOwner(this.listener).addNode(node);
        SelectionTimerListener.getOwner(this.listener).commit();
        if (!enabled)
          return;
      }

      SelectionTimerListener.getOwner(this.listener).clearNodes();

      NodeCursor nc = graph.getNodeCursor();
      while (nc.valid()) {
        SelectionTimerListener.getOwner(this.listener).addNode(nc.current());
        nc.next();
        if (enabled)
          return;
      }

      SelectionTimerListener.getOwner(this.listener).commit();
    }
  }
}
