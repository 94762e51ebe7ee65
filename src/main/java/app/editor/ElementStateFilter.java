package app.editor;

/**
 * Predicate that accepts or rejects graph items by their type and state,
 * using one bit mask per kind of item.
 */
public class ElementStateFilter implements app.util.Predicate
{
    /**
     * ALLOW and DENY are bits. A mask of 3 accepts both states and 0 accepts neither. UNSET, -1,
     * has every bit set, so it accepts both.
     */
    public static final int UNSET = -1;

    public static final int ALLOW = 1;

    public static final int DENY = 2;

    final Graph graph;

    int labelMask;

    int edgeMask;

    int nodeMask;

    int ruleMask;

    /**
     * By default only the ALLOW bit is set, so each kind is accepted only in its locked, pinned,
     * top or visible state.
     */
    public ElementStateFilter(Graph graph)
    {
        this(graph, ALLOW, ALLOW, ALLOW, ALLOW);
    }

    public ElementStateFilter(Graph graph, int labelMask, int edgeMask,
            int nodeMask, int ruleMask)
    {
        this.graph = graph;
        this.labelMask = labelMask;
        this.edgeMask = edgeMask;
        this.nodeMask = nodeMask;
        this.ruleMask = ruleMask;
    }

    public int getLabelMask()
    {
        return labelMask;
    }

    public void setLabelMask(int labelMask)
    {
        this.labelMask = labelMask;
    }

    public int getEdgeMask()
    {
        return edgeMask;
    }

    public void setEdgeMask(int edgeMask)
    {
        this.edgeMask = edgeMask;
    }

    public int getNodeMask()
    {
        return nodeMask;
    }

    public void setNodeMask(int nodeMask)
    {
        this.nodeMask = nodeMask;
    }

    public int getRuleMask()
    {
        return ruleMask;
    }

    public void setRuleMask(int anchorMask)
    {
        this.ruleMask = anchorMask;
    }

    public boolean accepts(Object obj)
    {
        // Edges, bend points and bounds anchors are judged by nodeMask: the ALLOW bit when their
        // cell is locked, the DENY bit otherwise.
        if (obj instanceof app.graph.Edge2)
        {
            EdgeLabelLayoutHolder cell = graph.edgeCell((app.graph.Edge2) obj);

            if (cell.isLocked())
            {
                return (nodeMask & ALLOW) != 0;
            }

            return (nodeMask & DENY) != 0;
        }
        {
            if (obj instanceof app.graph.Node2)
            {
                Cell cell = graph.nodeCell((app.graph.Node2) obj);
    
                // Nodes and handle items are judged by labelMask on whether the cell is pinned.
                if (cell.isPinned())
                {
                    return (labelMask & ALLOW) != 0;
                }
    
                return (labelMask & DENY) != 0;
            }
        }
        {
            if (obj instanceof EdgeContext)
            {
                EdgeContext z = ((EdgeContext) obj);
                // An edge context counts as top when it is visible and has no parent or a root
                // parent. It is judged by ruleMask.
                boolean top = z.isVisible()
                        && (z.getParent() == null || z.getParent().isRoot());
    
                if (top)
                {
                    return (ruleMask & ALLOW) != 0;
                }
    
                return (ruleMask & DENY) != 0;
            }
        }
        {
            if (obj instanceof BendPoint)
            {
                EdgeLabelLayoutHolder cell = graph.edgeCell(((BendPoint) obj)
                        .getGraphTarget());

                if (cell.isLocked())
                {
                    return (nodeMask & ALLOW) != 0;
                }

                return (nodeMask & DENY) != 0;
            }
        }
        {
            if (obj instanceof BoundsAnchor)
            {
                Cell cell = ((BoundsAnchor) obj).getCell();
    
                if (cell.isLocked())
                {
                    return (nodeMask & ALLOW) != 0;
                }
    
                return (nodeMask & DENY) != 0;
            }
        }
        {
            if (obj instanceof NodeLabel)
            {
                // Edge refs are judged by edgeMask on visibility.
                if (((NodeLabel) obj).isVisible())
                {
                    return (edgeMask & ALLOW) != 0;
                }
    
                return (edgeMask & DENY) != 0;
            }
        }
        {
            if (obj instanceof HandleItem)
            {
                Cell cell = ((HandleItem) obj).getCell();
    
                if (cell.isPinned())
                {
                    return (labelMask & ALLOW) != 0;
                }
    
                return (labelMask & DENY) != 0;
            }
        }
        // Any other type is rejected.
        return false;
    }
}
