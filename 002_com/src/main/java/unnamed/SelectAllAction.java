/*
 * Select-all action with a Ctrl+A accelerator that asks the editor window singleton to select
 * every widget. performAction forwards to actionPerformed, so both entry points do the same thing.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * HTML Editor Select All Action
 */
public class SelectAllAction extends AppAction
{
	public SelectAllAction()
	{
		super("Select All");

		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
	}

	@Override
	public void performAction(ActionEvent actionEvent)
	{
		actionPerformed(actionEvent);
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		HmiEditorWindow.getInstance().selectAllWidgets();
	}
}
