/*
 * Hands a clipboard editor over to a newly current view and records that view as current.
 */
package app.editor;

class ClipboardViewListener implements app.editor.ViewListener
{
    private final GraphClipboard editor;

    ClipboardViewListener(GraphClipboard editor)
    {
        this.editor = editor;
    }

    /**
     * Updates the view state on the new components.
     */
    public void currentViewChanged(CanvasHost newView)
    {
        // Without a previous view nothing is detached, and the new view is recorded as current
        // without being attached.
        if (editor.hasPreviousView())
        {
            final CanvasHost oldView = editor.getPreviousView();
            editor.detachView(oldView);
            editor.attachView(newView);            
        }

        editor.setCurrentView(newView);
    }
}
