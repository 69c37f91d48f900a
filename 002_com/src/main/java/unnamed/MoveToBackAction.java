/*
 * Action that moves the selected widgets to the back through the editor window singleton;
 * performAction forwards to actionPerformed.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

/**
 * HTML Editor Move to Back Action
 */
public class MoveToBackAction extends AppAction
{
	public MoveToBackAction(int maxSelectedIndex, int maxSelectableIndex)
	{
		super("Move to Back");

		updateEnabled(maxSelectedIndex, maxSelectableIndex);
	}

	/**
	 * Disabled only when the two indexes are equal: with 3 and 3 it is off, with 2 and 3 it is on.
	 * Callers can run it again when the selection changes.
	 */
	public void updateEnabled(int maxSelectedIndex, int maxSelectableIndex)
	{
		setEnabled(maxSelectedIndex != maxSelectableIndex);
	}

	@Override
	public void performAction(ActionEvent actionEvent)
	{
		actionPerformed(actionEvent);
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		HmiEditorWindow.getInstance().moveSelectedToBack();
	}
}
