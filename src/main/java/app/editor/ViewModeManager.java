/*
 * Keeps one active tool mode installed on the current GraphView of a controller, with a stack for
 * temporary child modes and a separate list of selected modes. Mode changes made through popMode,
 * pushMode and setModeExclusive go through applyMode, which removes the old mode from the view,
 * notifies "Mode" listeners and installs the new one; without a view the mode is only recorded.
 */
package app.editor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Stack;

import app.graph.EventList;
import app.graph.ItemIterator;

public class ViewModeManager implements ViewListener {


  public ViewModeManager() {
    modeStack= new Stack();
    currentMode= null;
    selection= new EventList();
    modeChangeSupport = new PropertyChangeSupport(this);
  }


  public ViewModeManager(GraphTool p) {
    this();
    setController(p);
  }


  public GraphTool getController() {
    return currentController;
  }


  /**
   * Any previous controller is detached first; the recorded mode is then reapplied to the new
   * controller's view if it is a GraphView.
   */
  public void setController(GraphTool p) {
    if (currentController != null)
      detachController();

    if (p != null) {
      p.addViewListener(this);

      currentController = p;
      currentView= null;

      CanvasHost ed = p.getCurrentView();
      if (ed != null && ed instanceof GraphView)
        currentView= (GraphView)ed;
      if (currentView != null && currentMode != null)
        applyMode(currentMode);
    }
  }


  /**
   * Stops listening to the controller and removes the mode from the view, but keeps currentView
   * and currentMode, so a later controller can reapply the same mode.
   */
  public void detachController() {
    if (currentController != null)
      currentController.removeViewListener(this);
    currentController = null;
    if (currentView != null && currentMode != null)
      currentView.removeMode(currentMode);
  }


  /**
   * Returns to the mode that pushMode saved, which may be null; popping an empty stack throws
   * EmptyStackException.
   */
  public void popMode() {
    applyMode((AbstractTool) modeStack.pop());
  }


  public void pushMode(AbstractTool nm) {
    nm.setChildMode(true);
    modeStack.push(currentMode);
    applyMode(nm);
  }


  /**
   * Clearing the stack drops all pushed modes, so a later popMode has nothing to return to.
   */
  public void setModeExclusive(AbstractTool nm) {
    modeStack.clear();
    applyMode(nm);
  }


  protected void applyMode(AbstractTool nm) {
    if (currentMode != null)
      deactivateMode(currentView,currentMode);

    // Fired before currentMode changes; PropertyChangeSupport sends no event when the old and new
    // modes are equal and non-null.
    modeChangeSupport.firePropertyChange("Mode", currentMode, nm);
    currentMode = nm;

    activateMode(currentView,currentMode);
  }


  public AbstractTool getMode() {
    return currentMode;
  }


  public void addToSelection(AbstractTool nm) {
    selection.addLast(nm);
  }


  public void removeFromSelection(AbstractTool nm) {
    selection.remove(nm);
  }


  public ItemIterator getSelection() {
    return selection.cursor();
  }


  protected GraphTool currentController;


  private GraphView currentView;


  private AbstractTool currentMode;

  private Stack modeStack;


  private EventList selection;


  private PropertyChangeSupport modeChangeSupport;

  public void currentViewChanged(CanvasHost ed) {
    // A view that is not a GraphView clears currentView but keeps the mode, so the next GraphView
    // gets it back.
    deactivateMode(currentView, currentMode);

    if (ed instanceof GraphView) {
      currentView = (GraphView) ed;
      activateMode(currentView, currentMode);
    } else {
      currentView= null;
    }
  }


    protected static void activateMode(GraphView ed, AbstractTool mode) {
    if (ed == null || mode == null)
      return;
    mode.setView(ed);
    ed.addMode(mode);
  }


    protected static void deactivateMode(GraphView ed, AbstractTool mode) {
    if (ed == null)
      return;
    ed.removeMode(mode);
  }


  public void addModeListener(PropertyChangeListener pcl) {
    modeChangeSupport.addPropertyChangeListener(pcl);
  }


  public void removeModeListener(PropertyChangeListener pcl) {
    modeChangeSupport.removePropertyChangeListener(pcl);
  }
}
