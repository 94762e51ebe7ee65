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

    int pinnedMask;

    int visibleMask;

    int lockedMask;

    int topMask;

    /**
     * By default only the ALLOW bit is set, so each kind is accepted only in its locked, pinned,
     * top or visible state.
     */
    public ElementStateFilter(Graph graph)
    {
        this(graph, ALLOW, ALLOW, ALLOW, ALLOW);
    }

    public ElementStateFilter(Graph graph, int pinnedMask, int visibleMask,
            int lockedMask, int topMask)
    {
        this.graph = graph;
        this.pinnedMask = pinnedMask;
        this.visibleMask = visibleMask;
        this.lockedMask = lockedMask;
        this.topMask = topMask;
    }

    public int getPinnedMask()
    {
        return pinnedMask;
    }

    public void setPinnedMask(int pinnedMask)
    {
        this.pinnedMask = pinnedMask;
    }

    public int getVisibleMask()
    {
        return visibleMask;
    }

    public void setVisibleMask(int visibleMask)
    {
        this.visibleMask = visibleMask;
    }

    public int getLockedMask()
    {
        return lockedMask;
    }

    public void setLockedMask(int lockedMask)
    {
        this.lockedMask = lockedMask;
    }

    public int getTopMask()
    {
        return topMask;
    }

    public void setTopMask(int topMask)
    {
        this.topMask = topMask;
    }

    public boolean accepts(Object obj)
    {
        // Edges, bend points and bounds anchors are judged by lockedMask: the ALLOW bit when their
        // cell is locked, the DENY bit otherwise.
        if (obj instanceof app.graph.Edge2)
        {
            EdgeLabelLayoutHolder cell = graph.edgeCell((app.graph.Edge2) obj);

            if (cell.isLocked())
            {
                return (lockedMask & ALLOW) != 0;
            }

            return (lockedMask & DENY) != 0;
        }
        {
            if (obj instanceof app.graph.Node2)
            {
                Cell cell = graph.nodeCell((app.graph.Node2) obj);
    
                // Nodes and handle items are judged by pinnedMask on whether the cell is pinned.
                if (cell.isPinned())
                {
                    return (pinnedMask & ALLOW) != 0;
                }
    
                return (pinnedMask & DENY) != 0;
            }
        }
        {
            if (obj instanceof EdgeContext)
            {
                EdgeContext z = ((EdgeContext) obj);
                // An edge context counts as top when it is visible and has no parent or a root
                // parent. It is judged by topMask.
                boolean top = z.isVisible()
                        && (z.getParent() == null || z.getParent().isRoot());
    
                if (top)
                {
                    return (topMask & ALLOW) != 0;
                }
    
                return (topMask & DENY) != 0;
            }
        }
        {
            if (obj instanceof BendPoint)
            {
                EdgeLabelLayoutHolder cell = graph.edgeCell(((BendPoint) obj)
                        .getGraphTarget());

                if (cell.isLocked())
                {
                    return (lockedMask & ALLOW) != 0;
                }

                return (lockedMask & DENY) != 0;
            }
        }
        {
            if (obj instanceof BoundsAnchor)
            {
                Cell cell = ((BoundsAnchor) obj).getCell();
    
                if (cell.isLocked())
                {
                    return (lockedMask & ALLOW) != 0;
                }
    
                return (lockedMask & DENY) != 0;
            }
        }
        {
            if (obj instanceof NodeLabel)
            {
                // Node labels are judged by visibleMask on visibility.
                if (((NodeLabel) obj).isVisible())
                {
                    return (visibleMask & ALLOW) != 0;
                }
    
                return (visibleMask & DENY) != 0;
            }
        }
        {
            if (obj instanceof HandleItem)
            {
                Cell cell = ((HandleItem) obj).getCell();
    
                if (cell.isPinned())
                {
                    return (pinnedMask & ALLOW) != 0;
                }
    
                return (pinnedMask & DENY) != 0;
            }
        }
        // Any other type is rejected.
        return false;
    }
}
