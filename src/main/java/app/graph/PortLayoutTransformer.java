/*
 * Gives each node a fresh copy of one shared port layout, with an offset scaled to that node's
 * height and the grid port assignment attached; other keys give null.
 */
package app.graph;

import app.editor.Graph;
import app.sort.order.port.PortLayoutInfo;
import app.geom.Point;
import app.graph.Node2;

class PortLayoutTransformer extends app.util.DataAdapter
{
   PortLayoutTransformer(PortAssignmentModule owner, PortLayoutInfo nodeLayout, Graph graph, byte gridPortAssignment)
   {
      this.owner = owner;
      this.nodeLayout = nodeLayout;
      this.graph = graph;
      this.gridPortAssignment = gridPortAssignment;
   }

   public Object get(Object key)
   {
      if(key instanceof Node2)
      {
         Node2 n = (Node2)key;
         PortLayoutInfo info = new PortLayoutInfo();
         info.setPosition(nodeLayout.getPosition());
         info.setSide(nodeLayout.getSide());
         info.setOrder(nodeLayout.getOrder());
         info.setMode(nodeLayout.getMode());
         // The vertical offset is zero at position 0.5 and grows with node height, so position 1.0
         // on a node 40 high gives 0.5 * 40 = 20.
         info.setOffset(
            new Point(0,(nodeLayout.getPosition() - 0.5)*graph.getNodeHeight(n)));
         info.setGridPortAssignment(gridPortAssignment);
         return info;
      }
      return null;
   }

   private final PortLayoutInfo nodeLayout;
   private final Graph graph;
   private final byte gridPortAssignment;
   private final PortAssignmentModule owner;
}
