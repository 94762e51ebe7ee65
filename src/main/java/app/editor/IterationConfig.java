/*
 * Chooses how a graph's elements are iterated, using flags and a SelectionFilter delegate that
 * answers the iteration calls. When not wrapped, the delegate is an IdFactory kept in step with
 * the visible, sorted and reversed flags. When wrapped, it is the owning GraphPainter's
 * WrappedSelection, which gets only the visible flag. When enabled, each call wraps the delegate
 * in a new SubtreeWalker that uses the current reversed flag.
 */
package app.editor;

import java.util.Iterator;

final class IterationConfig
        implements SelectionFilter
{
    private final GraphPainter owner;
    boolean visible;
    boolean wrapped;
    boolean sorted;
    boolean reversed;
    private SelectionFilter delegate;
    boolean enabled;
    /**
     * creates a new instance of this class
     */
    IterationConfig(GraphPainter owner)
    {
        this.owner = owner;
        // Sorted starts true, so a new instance iterates sorted, while visible and reversed start
        // false.
        sorted = true;
        IdFactory selection = new IdFactory();
        //update selection
        selection.setVisible(this.visible);
        selection.setSorted(this.sorted);
        selection.setReversed(this.reversed);
        //cache selection
        delegate = selection;
    }
    
    public Iterator iterateSelected(Graph model, int range)
    {
        SelectionFilter selection = delegate;
        if(isEnabled())
        {
            // A new walker is made for every call, so changing enabled or reversed takes effect on
            // the next iteration without rebuilding the delegate.
            selection = new SubtreeWalker(delegate, isReversed());
        }
        return selection.iterateSelected(model, range);
    }
    
    public Iterator iterateAll(Graph model, int range)
    {
        SelectionFilter selection = delegate;
        if(isEnabled())
        {
            selection = new SubtreeWalker(delegate, isReversed());
        }
        return selection.iterateAll(model, range);
    }
    
    boolean isWrapped()
    {
        return wrapped;
    }
    
    void setWrapped(boolean wrapped)
    {
        // The delegate is rebuilt only on a real change. Turning wrapped off builds a new
        // IdFactory from the stored fields, so sorted or reversed values set while wrapped are
        // applied then.
        if(this.wrapped != wrapped)
        {
            this.wrapped = wrapped;
            if(this.wrapped)
            {
                //create wrapped iteration
                GraphPainter.WrappedSelection selection =
                        owner.new WrappedSelection();
                //transfer current configuration
                selection.visible = this.visible;
                //cache selection
                delegate = selection;
            }
            else 
            {
                //create default selection
                IdFactory selection = new IdFactory();
                //update selection
                selection.setVisible(this.visible);
                selection.setSorted(this.sorted);
                selection.setReversed(this.reversed);
                //cache selection
                delegate = selection;
            }
        }
    }
    
    boolean isSorted()
    {
        return sorted;
    }
    
    void setSorted(boolean sorted)
    {
        this.sorted = sorted;
        // The cast holds because the delegate is an IdFactory whenever wrapped is false. While
        // wrapped, the field alone keeps the value until wrapping is cleared.
        if(!this.wrapped)
        {
            ((IdFactory)delegate).setSorted(this.sorted);
        }
    }
    
    boolean isReversed()
    {
        return reversed;
    }
    
    void setReversed(boolean reverse)
    {
        this.reversed = reverse;
        if(!this.wrapped)
        {
            ((IdFactory)delegate).setReversed(this.reversed);
        }
    }
    
    boolean isVisible()
    {
        return visible;
    }
    
    void setVisible(boolean visible)
    {
        // Visible is the only flag that reaches both delegate kinds, so it is pushed in both
        // branches.
        this.visible = visible;
        //check whether wrapped is set
        if(!this.wrapped)
        {
            ((IdFactory)delegate).setVisible(this.visible);
        }
        else
        {
            ((GraphPainter.WrappedSelection)delegate).visible =
                this.visible;
        }
    }
    
    public boolean isEnabled()
    {
        return enabled;
    }
    
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
    
}
