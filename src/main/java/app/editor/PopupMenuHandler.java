/*
 * Popup menu listener tied to a ContextMenuMode. When the menu appears it clears the mode's popup
 * callback. When the menu hides it detaches itself, stores a new HideMenuTask as the callback and
 * schedules it with invokeLater, so the task runs after the current event is handled.
 */
package app.editor;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupMenuHandler implements PopupMenuListener
{
    private final ContextMenuMode menuMode;

    PopupMenuHandler(ContextMenuMode menuMode)
    {
        this.menuMode = menuMode;
    }

    public void popupMenuCanceled(PopupMenuEvent e)
    {
        // Empty
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
        ContextMenuMode.setPopupCallback(menuMode, null);
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
        ((JPopupMenu) e.getSource()).removePopupMenuListener(this);
        ContextMenuMode.setPopupCallback(menuMode,
                new HideMenuTask(this));
        SwingUtilities.invokeLater(ContextMenuMode
                .getPopupCallback(menuMode));
    }

    static ContextMenuMode menuModeOf(PopupMenuHandler handler)
    {
        return handler.menuMode;
    }
}
