package app.editor;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Takes the wheel of a view while a magnifier lens is shown and hands its events to the tool.
 */
class WheelInterceptor implements MouseWheelListener {
	private final MagnifierTool tool;

	WheelInterceptor(MagnifierTool tool) {
		this.tool = tool;
	}

	public void mouseWheelMoved(MouseWheelEvent e) { tool.mouseWheelMoved(e); }
}
