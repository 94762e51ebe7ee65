package app.editor;

import javax.swing.JToolTip;
import javax.swing.plaf.basic.BasicHTML;

/**
 * The tooltip of a {@link TooltipLabel}.
 */
class TooltipPanel extends JToolTip {
	/** Whether the text is rendered as HTML, which may fail inside Swing with a ClassCastException. */
	static boolean isRenderable(String text) {
		return text != null && BasicHTML.isHTMLString(text);
	}
}
