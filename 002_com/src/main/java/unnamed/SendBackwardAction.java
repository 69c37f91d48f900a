/*
 * Action that sends the selected widgets backward through the editor window singleton; it uses the
 * same enabling rule as MoveToBackAction.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

/**
 * HTML Editor Send Backward Action
 */
public class SendBackwardAction extends AppAction
{
	public SendBackwardAction(int maxSelectedIndex, int maxSelectableIndex)
	{
		super("Send Backward");

		updateEnabled(maxSelectedIndex, maxSelectableIndex);
	}

	/**
	 * Off when maxSelectedIndex equals maxSelectableIndex, for example 4 and 4; on for 3 and 4.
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
		HmiEditorWindow.getInstance().moveSelectedBack();
	}
}
