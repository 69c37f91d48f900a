/*
 * Action that shows and activates the rung comments frame, bound to Ctrl+K. Its name, short name
 * and tooltip all come from the same resource bundle entry. A single shared instance is created on
 * first request.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import com.renlalio.apps.ui.AppAction;

public class RungCommentsAction extends AppAction
{
	private static RungCommentsAction instance = null;

	public static synchronized RungCommentsAction getRungCommentsAction()
	{
		if (instance == null)
		{
			instance = new RungCommentsAction();
		}

		return instance;
	}

	/**
	 * Protected rather than private, so subclasses can build their own instance besides the shared
	 * one.
	 */
	protected RungCommentsAction()
	{
		super(
				ResourceLoader.getBundleString(
						"apps/uilabels/AdcActions",
						"RUNG_COMMENTS_MI"),
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/form_green_edit.png")));
		// Ctrl+K triggers the action from any menu or component it is installed in.
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_DOWN_MASK));
		// "SHORTNAME" is a custom key, not a standard Action key, read by whatever consumes this
		// action.
		putValue( "SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "RUNG_COMMENTS_MI"));
		putValue( Action.SHORT_DESCRIPTION, ResourceLoader.getBundleString("apps/uilabels/AdcActions", "RUNG_COMMENTS_MI"));

	}

	@Override
	public void performAction(ActionEvent e)
	{
		RungCommentsFrame.getFrame().showAndActivate();
	}
}
