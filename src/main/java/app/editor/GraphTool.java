package app.editor;

import java.util.ArrayList;
import java.util.List;

/**
 * A controller of several views, one of which is current. Its view listeners hear each change of
 * the current view.
 */
public class GraphTool {
	private final List<ViewListener> listeners = new ArrayList<>();

	private CanvasHost currentView;

	public GraphTool() {
	}

	public GraphTool(CanvasHost view) {
		currentView = view;
	}

	public CanvasHost getCurrentView() { return currentView; }

	/** Makes the view current; the listeners hear it when it differs from the current one. */
	public void setCurrentView(CanvasHost view) {
		if (view == currentView) return;
		currentView = view;
		for (ViewListener l : new ArrayList<>(listeners)) l.currentViewChanged(view);
	}

	public void addViewListener(ViewListener l) { listeners.add(l); }

	public void removeViewListener(ViewListener l) { listeners.remove(l); }
}
