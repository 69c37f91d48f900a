/*
 * Editor paste action that runs Swing's standard TransferHandler paste and passes an optional
 * paste point to it through a client property on the event source's parent component.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorScrollPane;
import com.renlalio.apps.ui.AppAction;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

/**
 * HTML Editor Paste Action
 */
public class PasteAction extends AppAction
{
	/**
	 * Null when the plain constructor is used, so a keyboard paste carries no location.
	 */
	private Point pasteLocation = null;

	public PasteAction()
	{
		super("Paste",
		      new ImageIcon(ResourceLoader.loadImageResource("apps/images/paste.png")));

		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
	}

	public PasteAction(Point location)
	{
		this();
		this.pasteLocation = location;
	}

	@Override
	public void performAction(ActionEvent actionEvent)
	{
		actionPerformed(actionEvent);
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		JComponent parent = findParentComponent(event.getSource());

		// The point is set only while the paste runs; the finally block clears it even if the
		// paste throws, so a later paste can't pick up an old location.
		parent.putClientProperty(HtmlEditorScrollPane.popupLocationKey, pasteLocation);
		try
		{
			// The new event has the parent as its source, so the standard paste action works on
			// that component's transfer handler.
			TransferHandler.getPasteAction().actionPerformed(new ActionEvent(parent, event.getID(), event.getActionCommand()));
		}
		finally
		{
			parent.putClientProperty(HtmlEditorScrollPane.popupLocationKey, null);
		}
	}
}
