package app.editor;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;

import app.graph.EdgeList;
import app.graph.Edge2;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.Lockable;
import app.layout.Model;
import app.layout2.Category;
import app.layout2.CategoryLinks;
import app.layout2.GroupData;
import app.layout2.GroupNode;
import app.layout2.Section;
import app.layout2.SectionLinks;
import strip.LabelModelParameter;

/**
 * Deletes the parts of a graph allowed by a bit mask: edge ports and blocks, edges, group content,
 * node ports, edge references and finally nodes.
 */
public class DeleteSelectedAction extends AbstractAction
{
    public static final int PORT_BIT = 1 << 0;
    public static final int NODE_BIT = 1 << 1;
    public static final int BLOCK_BIT = 1 << 2;
    public static final int ELEMENT_BIT = 1 << 3;
    public static final int OUTPUT_BIT = 1 << 4;
    public static final int INPUT_BIT = 1 << 5;
    public static final int CATEGORY_BIT = 1 << 7;
    public static final int SECTION_BIT = 1 << 8;
    public static final int WIRE_BIT = 1 << 9;
    /**
     * Bit 6 is declared after bits 7 to 9; each flag uses its own bit, so masks combine with |.
     */
    public static final int ITEM_BIT = 1 << 6;
    public static final int ALL_CONTAINERS =
            INPUT_BIT | OUTPUT_BIT | ELEMENT_BIT;
    /**
     * The default leaves out CATEGORY_BIT and SECTION_BIT, so categories and sections are only
     * removed after setMask adds them.
     */
    private static final int DEFAULT_MASK =
            PORT_BIT | NODE_BIT | BLOCK_BIT | ITEM_BIT | WIRE_BIT |
            ELEMENT_BIT | OUTPUT_BIT | INPUT_BIT;
    /**
     * Every defined bit, 0 through 9.
     */
    public static final int ALL_MASK =
            PORT_BIT | NODE_BIT | BLOCK_BIT | ALL_CONTAINERS | ITEM_BIT |
            CATEGORY_BIT | SECTION_BIT | WIRE_BIT;
   
    
    private final GraphView view;
    private int mask;
    private boolean confirmRemoval;
    /**
     * Set by acceptsCategory and acceptsSection while one node is handled; isDeletable reads it to
     * keep group nodes when confirmation is on.
     */
    private boolean removedAny;
    /**
     * Per-node caches filled by collectMarked and dropped by resetState.
     */
    private Map categoryLinks;
    private Map sectionLinks;
    private Map wireLinks;
    /**
     * Nodes whose NodeList change was already applied in the current deleteFromView run.
     */
    private Set processed;
    private boolean recursive;
    /**
     * default constructor
     */
    public DeleteSelectedAction()
    {
        this(null);
    }
    /**
     * creates a new instance of this class and associates
     * it statically with the given (optional) view
     */
    public DeleteSelectedAction(GraphView view)
    {
        super(ActionHost.DELETE.toString());
        this.view = view;
        mask = DEFAULT_MASK;
    }
    /**
     * retrieves the current filter mask
     */
    public int getMask()
    {
        return mask;
    }
    /**
     * sets a new filter mask
     */
    public void setMask(int mask)
    {
        this.mask = mask;
    }
    /**
     * checks whether removal confirmation is still active
     */
    public boolean getConfirmRemoval()
    {
        return confirmRemoval;
    }
    /**
     * changes the state of removal confirmation
     */
    public void setConfirmRemoval(boolean confirmRemoval)
    {
        this.confirmRemoval = confirmRemoval;
    }
    /**
     * checks whether deletion should be propagated to mirror entities
     */
    public boolean getRecursive()
    {
        return recursive;
    }
    /**
     * changes the state of recursive deletion
     */
    public void setRecursive(boolean recursive)
    {
        this.recursive = recursive;
    }
    /**
     * tests whether the given label owner of an edge can be removed
     */
    protected boolean acceptsBlock(Edge2 edge, EdgeLabel label)
    {
        return ((getMask() & BLOCK_BIT) == BLOCK_BIT) && label.isFixed();
    }
    /**
     * tests whether the given bend point can be removed
     */
    protected boolean acceptsPort(Edge2 edge, BendPoint handle)
    {
        return ((getMask() & PORT_BIT) == PORT_BIT) && handle.isSelected();
    }
    /**
     * checks whether the edge itself should be removed
     */
    protected boolean acceptsNode(Graph model, Edge2 edge)
    {
        // && binds tighter than ||, so an accepted handle item at either end removes the edge even
        // when NODE_BIT is clear.
        return ((getMask() & NODE_BIT) == NODE_BIT) &&
                model.isEdgeSelected(edge) ||
                acceptsDirected(model, edge, true) ||
                acceptsDirected(model, edge, false);
    }
    /**
     * checks whether the handle item at the source or target is removable
     */
    private boolean acceptsDirected(Graph model, Edge2 edge, boolean source)
    {
        // Accepted only when a handle item exists at that end and acceptsWire passes.
        HandleItem item = HandleItem.find(model, edge, source);
        if(item != null)
        {
            Node2 node = source ? edge.source() : edge.target();
            return acceptsWire(node, item);
        }
        return false;
    }
    /**
     * tests whether the given edge reference can be removed
     */
    protected boolean acceptsItem(Node2 node, NodeLabel nodeLabel)
    {
    	
        // The maps are read only when ITEM_BIT is set and nodeLabel is not fixed; collectMarked must
        // have run for this node by then.
        boolean accept = ((getMask() & ITEM_BIT) == ITEM_BIT) &&
                (nodeLabel.isFixed() ||
                categoryLinks.containsKey(nodeLabel) &&
                acceptsCategory(node, (Category)categoryLinks.get(nodeLabel)) ||
                sectionLinks.containsKey(nodeLabel) &&
                acceptsSection(node, (Section)sectionLinks.get(nodeLabel)) ||
                wireLinks.containsKey(nodeLabel) &&
                acceptsWire(node, (HandleItem) wireLinks.get(nodeLabel)));
        return accept;
    }
    /**
     * tests whether the given category can be removed
     */
    protected boolean acceptsCategory(Node2 node, Category category)
    {
        // An accepted category sets removedAny, even when this is only called as a test from
        // containsMatch.
        boolean accept = ((getMask() & CATEGORY_BIT) ==
                CATEGORY_BIT && category.isRemovable());
        //remember that something removable was found
        removedAny |= accept;
        return accept;
    }
    /**
     * tests whether the given section can be removed
     */
    protected boolean acceptsSection(Node2 node, Section section)
    {
        // Same side effect on removedAny as acceptsCategory.
        boolean accept = ((getMask() & SECTION_BIT) ==
                SECTION_BIT && section.isRemovable());
        //remember that something removable was found
        removedAny |= accept;
        return accept;
    }
    /**
     * checks whether the node itself should be removed
     */
    protected boolean isDeletable(Graph model, Node2 node)
    {
        //get current mask
        int mask = getMask();
        //only selected nodes qualify
        if(model.isNodeSelected(node))
        {
            //get element for node
            Cell element = ActionHost.elementOf(model, node);
            // Group nodes depend on INPUT_BIT; with confirmation on they are kept once anything
            // inside them was accepted in this pass.
            if(element instanceof GroupNode)
            {
                //check for type
                return ((mask & INPUT_BIT) ==
                        INPUT_BIT) && (!getConfirmRemoval() || !removedAny);
            }
            //get level model if set
            Model levelModel = Model.of(model);
            // Nodes of the level model need OUTPUT_BIT; all others, and every node when there is
            // no level model, need ELEMENT_BIT.
            return levelModel != null && levelModel.contains(node) ?
                    //check for output
                    ((mask & OUTPUT_BIT) == OUTPUT_BIT) :
                   //check for element
                    ((mask & ELEMENT_BIT) == ELEMENT_BIT);
        }
        return false;
    }
    /**
     * tests whether the given handle item (a port of node) can be removed: it must be selected
     */
    protected boolean acceptsWire(Node2 node, HandleItem port)
    {
        return ((getMask() & WIRE_BIT) == WIRE_BIT) &&
                ((Graph) node.getGraph()).isSelected(port);
    }
    /**
     * processes a single node
     */
    protected void deleteItem(Graph model, Node2 node)
    {
        //collect linked items
        collectMarked(model, node);
        // collectMarked must run first because acceptsItem reads its maps; processed must already
        // be non-null, as deleteFromView sets it.
        removeItem(model, node);
        //reset internal state
        resetState(model, node);
    }
    /**
     * removes items for a given model and node
     */
    private void removeItem(Graph model, Node2 node)
    {
        //get element of node
        Cell element = ActionHost.elementOf(model, node);
        //check for removability
        boolean remove = containsMatch(element, node);
        //mark as deletable
        boolean deletable = isDeletable(model, node);
        // remove is computed before deletable on purpose: containsMatch can set removedAny, which
        // isDeletable reads for group nodes.
        Lockable lock = null;
        if((remove || deletable) && //check also for mirrors
                getRecursive() && model.getModel() != null)
        {
            //retrieve mirror for node if present
            Node2 mirror = model.getModel().mirror(node);
            //iterate if present
            if(mirror != null)
            {
                // Applies each node's NodeList change once per run, even when a node is reached
                // both directly and as a mirror.
                if(processed.add(mirror))
                {
                    model.apply(new NodeList(mirror).build());
                }
                //get lock of mirror if present
                lock = model.realizerOf(mirror).getLock();
                // Only a lock this method opened is kept, so the relock at the end restores just
                // that state.
                if(lock != null && lock.isLocked())
                {
                    //unlock node if locked
                    lock.setLocked(false);
                }
                else
                {
                    //nothing to relock
                    lock = null;
                }
            }
        }
        //check for removability
        if(remove)
        {
            //mark current node as processed
            if(processed.add(node))
            {
                model.apply(new NodeList(node).build());
            }
            //remove edges if present
            if(node.getEdgeCount() > 0)
            {
                model.apply(node.removal());
            }
        }
        if(element instanceof GroupNode)
        {
            //retrieve data from group node
            GroupData data = ((GroupNode)element).getData();
            //iterate over content
            for(int i = data.categoryCount() - 1; i > 0; i--)
            {
                // Counts down to index 1 only; index 0 is handled below, depending on the count
                // read again after this loop.
                deleteCategory(
                        node, data.categoryAt(i));
            }
            /*
             * remove last category if size > 1
             */
            if(data.categoryCount() > 1)
            {
                deleteCategory(node, data.categoryAt(0));
            }
            else
            {
                //handle the single remaining category
                Category category = data.categoryAt(0);
                //iterate over all child categories 
                for(int i = category.subcategoryCount() -1; i >= 0; i--)
                {
                    // A single remaining top category is never removed itself: its subcategories
                    // are deleted, and it is only cleared if children remain. At least one
                    // category is assumed, since index 0 is read.
                    deleteCategory(node, category.subcategoryAt(i));
                }
                if(acceptsCategory(node, category))
                {
                    //check for remaining children
                    if(category.subcategoryCount() > 0)
                    {
                        //clear if it still has children
                        clearCategory(node, category);
                    }
                }
            }
            //iterate over all sections
            for(int i = data.sectionCount() - 1; i > 0; i--)
            {
                // Sections follow the same rules as categories above, including the single-section
                // case.
                deleteSection(node, data.sectionAt(i));
            }
            /*
             * remove last section if size > 1
             */
            if(data.sectionCount() > 1)
            {
                deleteSection(node, data.sectionAt(0));
            }
            else
            {
                //check for section deletion
                Section section = data.sectionAt(0);
                //iterate over all child sections 
                for(int i = section.subsectionCount() -1; i >= 0; i--)
                {
                    deleteSection(node, section.subsectionAt(i));
                }
                if(acceptsSection(node, section))
                {
                    //check for remaining children
                    if(section.subsectionCount() > 0)
                    {
                        //clear if it still has subsections
                        clearSection(node, section);
                    }
                }
            }
        }
        //iterate over all ports
        for(int i = element.portCount() - 1; i >= 0; i--)
        {
            // Ports go from the last index down, so removing at i leaves lower indexes unchanged.
            HandleItem item = element.port(i);
            if(acceptsWire(node, item))
            {
                removeWireAt(element, item, i);
            }
        }
        //iterate over all edges
        for(int i = element.edgeCount() - 1; i >= 0; i--)
        {
            // Edge references also go from the last index down for the same reason.
            NodeLabel nodeLabel = element.edgeAt(i);
            if(acceptsItem(node, nodeLabel))
            {
                removeItemAt(element, nodeLabel, i);
            }
        }
        //check for deletability
        if(deletable)
        {
            //finally remove node
            applyRemoval(model, node);
        }
        //check for unlocked node
        if(lock != null)
        {
            //relock
            lock.setLocked(true);
        }
    }
    /**
     * caches the items linked by the edge references of a node
     */
    private void collectMarked(Graph model, Node2 node)
    {    	
        // Fresh maps and a false removedAny keep one node's results from leaking into the next.
        this.removedAny = false;
        categoryLinks = new HashMap();
        this.sectionLinks = new HashMap();
        this.wireLinks = new HashMap();
        Cell element = ActionHost.elementOf(model, node);
        LabelModelParameter flag;
        if(element.edgeCount() > 0)
        {
            boolean flag2 = element instanceof GroupNode;
            GroupNode group = flag2 ? (GroupNode)element : null;
            for(int i = 0, l = element.edgeCount(); i < l; i++)
            {
                NodeLabel nodeLabel = element.edgeAt(i);
                flag = nodeLabel.getParameter();
                // Wire links are cached for any element, category and section links only for group
                // nodes; keys that find nothing are not cached.
                if(flag instanceof WireLinker)
                {
                    //cache labeler if present
                    HandleItem labeler =
                            WireLinker.find(element, nodeLabel.key());
                    if(labeler != null)
                    {
                    	this.wireLinks.put(nodeLabel, labeler);
                    }
                }
                else if(flag2)
                {
                    if(flag instanceof CategoryLinks)
                    {
                        //cache category if present
                        Category category =
                                CategoryLinks.find(group, nodeLabel.key());
                        if(category != null)
                        {
                            categoryLinks.put(nodeLabel, category);
                        }
                    }
                    else if(flag instanceof SectionLinks)
                    {
                        //cache section if present
                        Section section =
                                SectionLinks.find(group, nodeLabel.key());
                        if(section != null)
                        {
                            sectionLinks.put(nodeLabel, section);
                        }
                    }
                }
            }
        }
    }
    /**
     * handles reset of internal state
     */
    private void resetState(Graph model, Node2 node)
    {
        // Drop the per-node caches; the next collectMarked builds new ones.
        sectionLinks = null;
        categoryLinks = null;
        wireLinks = null;
        this.removedAny = false;
    }
    /**
     * handles the given event
     */
    public void actionPerformed(ActionEvent event)
    {
        //retrieve view from event
        GraphView view = findView(event);
        // The refresh runs after deleteFromView has ended the update.
        if(view != null)
        {
            //handle deletion for view
            deleteFromView(view);
            //trigger refresh
            view.getModel().refresh();
        }
    }
    /**
     * deletes entities from the given view
     */
    public void deleteFromView(GraphView view)
    {
        //retrieve graph from view
        Graph model = view.getModel();
        //prepare update process
        model.beginUpdate();
        // All edges are handled before any node; endUpdate runs in finally even if a deletion
        // throws.
        try
        {
            //iterate over all edges
            for(EdgeCursor ec = model.edges(); ec.valid(); ec.next())
            {
                //execute edge reduction
                deleteEdge(model, ec.current());
            }
            //store non null reference for mirror cache
            processed = new HashSet();
            //get level model for graph
            Model levelModel = model.getModel();
            //check for present model
            if(levelModel == null)
            {
                //iterate over all nodes
                for(NodeCursor nc = model.nodes(); nc.valid(); nc.next())
                {
                    //process node
                    deleteItem(model, nc.current());
                }
            }
            else
            {
                //create node list from all nodes
                ArrayList list = new ArrayList(model.nodeList());
                //order the node list through the model
                levelModel.sortAll(
                        levelModel.root(model),
                        new NodeData(this, list));
                //iterate over all nodes
                for(Iterator it = list.iterator(); it.hasNext();)
                {
                    // The list is an ordered copy, so nodes are removed in the model's order and
                    // removals do not change what is iterated.
                    deleteItem(model, (Node2)it.next());
                }
            }
            processed = null;
        }
        finally
        {
            model.endUpdate();
        }
    }
    /**
     * removes accepted parts of the given edge
     */
    protected void deleteEdge(Graph model, Edge2 edge)
    {
        EdgeLabelLayoutHolder realizer = model.realizerOf(edge);
        if(hasAcceptable(realizer, edge))
        {
            // An EdgeList is applied only if some port or block is accepted; the realizer is read
            // again so the loops below act on the current one.
            EdgeList ref = new EdgeList(edge);
            model.apply(ref.build());
            realizer = model.realizerOf(edge);
        }
        for(BendCursor hc = realizer.handles(); hc.valid(); hc.advance())
        {
            BendPoint handle = hc.current();
            if(acceptsPort(edge, handle))
            {
                removePort(realizer, handle);
            }
        }
        // Blocks go from the last index down so each removal leaves lower indexes in place.
        for(int i = realizer.size() - 1; i >= 0; i--)
        {
            EdgeLabel block = realizer.at(i);
            if(acceptsBlock(edge, block))
            {
                removeSlot(realizer, block, i);
            }
        }
        // The edge itself is tested only after its ports and blocks were handled.
        if(acceptsNode(model, edge))
        {
            applyDelete(model, edge);
        }
    }
    /**
     * finds the graph view for the given event
     */
    protected GraphView findView(ActionEvent event)
    {
        return ActionHost.viewOf(event, view);
    }
    /**
     * helper method checking whether a block or port is accepted
     */
    boolean hasAcceptable(EdgeLabelLayoutHolder realizer, Edge2 edge)
    {
        // Uses the same tests as the loops in deleteEdge and stops at the first match.
        for(BendCursor hc = realizer.handles(); hc.valid(); hc.advance())
        {
            BendPoint handle = hc.current();
            if(acceptsPort(edge, handle))
            {
                return true;
            }
        }
        for(int i = 0; i < realizer.size(); i++)
        {
            EdgeLabel block = realizer.at(i);
            if(acceptsBlock(edge, block))
            {
                return true;
            }
        }
        return false;
    }
    /**
     * helper method checking whether the mask accepts
     * any encapsulized entities
     */
    boolean containsMatch(Cell element, Node2 node)
    {
        // Walks categories, then sections, depth-first with the list as a stack, and returns at
        // the first accepted item; accepted ones also set removedAny.
        if(element instanceof GroupNode)
        {
            //retrieve data from group node
            GroupData data = ((GroupNode)element).getData();
            //categories data for iteration
            ArrayList list = new ArrayList();
            //add top level categories
            list.addAll(data.categories());
            //iterate over categories
            for(; !list.isEmpty();)
            {
                Category category =
                        (Category)list.remove(list.size() - 1);
                if(acceptsCategory(node, category))
                {
                    //return at first match
                    return true;
                }
                //add all remaining sub categories
                list.addAll(category.subcategories());
            }
            list.clear();
            list.addAll(data.sections());
            while(!list.isEmpty())
            {
                Section section = (Section)
                        list.remove(list.size() - 1);
                if(acceptsSection(node, section))
                {
                    return true;
                }
                list.addAll(section.subsections());
            }
        }
        int number = element.portCount();
        if(number > 0)
        {
            for(Iterator it = element.ports(); it.hasNext();)
            {
                if(acceptsWire(
                        node, (HandleItem)it.next()))
                {
                    return true;
                }
            }
        }
        for(int i = 0, l = element.edgeCount(); i < l; i++)
        {
            NodeLabel nodeLabel = element.edgeAt(i);
            if(acceptsItem(node, nodeLabel))
            {
                return true;
            }
        }
        return false;
    }
    /**
     * deletes subcategories and returns whether category removal is accepted
     */
    boolean deleteCategory(Node2 node, Category category)
    {
        boolean delete = false;
        // Children go before their parent; true if anything in this subtree was accepted.
        for(int i = category.subcategoryCount() - 1; i >= 0; i--)
        {
            delete |= deleteCategory(node, category.subcategoryAt(i));
        }
        if(acceptsCategory(node, category))
        {
            clearCategory(node, category);
            delete = true;
        }
        return delete;
    }
    /**
     * deletes subsections and returns whether section removal is accepted
     */
    boolean deleteSection(Node2 node, Section section)
    {
        boolean delete = false;
        // Same order and result as deleteCategory.
        for(int i = section.subsectionCount() - 1; i >= 0; i--)
        {
            delete |= deleteSection(node, section.subsectionAt(i));
        }
        if(acceptsSection(node, section))
        {
            clearSection(node, section);
            delete = true;
        }
        return delete;
    }
    /**
     * helper method deleting edges
     */
    protected void applyDelete(Graph model, Edge2 edge)
    {
        model.removeEdge(edge);
    }
    
    /**
     * Hook for subclasses; the default removes by object and ignores the index.
     */
    protected void removeSlot(EdgeLabelLayoutHolder realizer, EdgeLabel block, int i)
    {
        realizer.remove(block);
    }
    
    protected void removePort(EdgeLabelLayoutHolder realizer, BendPoint handle)
    {
        realizer.removePort(handle);
    }
    
    protected void applyRemoval(Graph model, Node2 node)
    {
        model.removeNode(node);
    }
    
    protected void removeItemAt(Cell element, NodeLabel nodeLabel, int i)
    {
        element.removeEdge(nodeLabel);
    }
    
    /**
     * The default removes by index, which relies on the descending loop in removeItem.
     */
    protected void removeWireAt(Cell element, HandleItem item, int i)
    {
        element.removeAt(i);
    }
    
    protected void clearCategory(Node2 node, Category category)
    {
        category.clear();
    }
    
    protected void clearSection(Node2 node, Section section)
    {
        section.clear();
    }
 
}
