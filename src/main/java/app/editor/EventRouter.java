package app.editor;

import java.awt.Component;
import java.awt.event.MouseEvent;

/**
 * Receives mouse events that handlers forward, with the id and position to use.
 */
interface EventRouter {
	void route(Component source, MouseEvent event, int id, int x, int y);
}
