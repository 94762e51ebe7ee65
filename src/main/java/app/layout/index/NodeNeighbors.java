/*
 * Holds adjacency data for one PartitionCell: the link lists passed in, new neighbor and candidate
 * lists to be filled by callers, a leaf flag and a visited flag that starts false, plus a debug
 * dump of the lists.
 */
package app.layout.index;

import app.editor.Encoder;

import java.util.ArrayList;

class NodeNeighbors {
    PartitionCell node;
    boolean leaf;
    boolean visited;
    ArrayList links;
    ArrayList extraLinks;
    ArrayList neighbors;
    ArrayList candidates;
    private static final long seed =
            Encoder.register(989563193130372684L,
                             2250822621096593989L,
                             null).combine(90002002893661L);

    NodeNeighbors(final PartitionCell node, final boolean leaf,
                  final ArrayList links, final ArrayList extraLinks) {
        this.links = links;
        this.extraLinks = extraLinks;
        this.node = node;
        neighbors = new ArrayList();
        candidates = new ArrayList();
        this.leaf = leaf;
        visited = false;
    }

    /**
     * Releases all four lists but keeps node, leaf and visited. dump still works afterwards
     * because it checks each list for null.
     */
    void clear() {
        links = null;
        extraLinks = null;
        neighbors = null;
        candidates = null;
    }

    // Prints the id, the leaf state and both neighbor lists to standard output.
    void dump() {
        final long key = seed ^ 0x3508e81d5f0L;
        final boolean flag = Router.flag;
        final StringBuffer sb = new StringBuffer();
        if (node != null) {
            sb.append("Id: ");
            sb.append(node.getId());
            sb.append(", ");
        }
        sb.append("Leaf: ");
        sb.append(leaf);
        int index;
        int left = 0;
        int right = 0;
        int compareReady;
    neighborPart:
        {
            // A null neighbor list is left out of the output entirely.
            if (neighbors != null) {
                sb.append(", Neighbors(");
                sb.append(neighbors.size());
                sb.append("): ");
                index = 0;
                do {
                    if (index >= neighbors.size())
                        break;
                    sb.append(((PartitionCell) neighbors.get(index))
                                  .getId());
                    left = index;
                    right = neighbors.size() - 1;
                    if (flag) {
                        compareReady = 1;
                        break neighborPart;
                    }
                    if (left < right)
                        sb.append(", ");
                    index++;
                } while (!flag);
            }
            // Without candidates the printed line ends after the neighbor part.
            if (candidates == null) {
                System.out.println(sb.toString());
                return;
            }
            sb.append(", Neighbor candidates(");
            sb.append(candidates.size());
            sb.append("): ");
            index = 0;
            compareReady = 0;
        }
        // Each pass first records the current index and list size, then prints one id, followed by
        // a comma unless it is the last, so candidates A and B print as A, B.
        while (true) {
            if (compareReady != 0) {
                if (left >= right)
                    break;
                sb.append(((PartitionCell) candidates.get(index))
                              .getId());
                if (flag)
                    return;
                if (index < candidates.size() - 1)
                    sb.append(", ");
                index++;
                if (flag)
                    break;
                compareReady = 0;
            } else {
                left = index;
                right = candidates.size();
                compareReady = 1;
            }
        }
        System.out.println(sb.toString());
    }
}
