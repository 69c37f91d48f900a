/*
 * Action that ungroups the selected widgets through the editor window singleton; performAction
 * simply forwards to actionPerformed.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

/**
 * HTML Editor UnGroup Action
 */
public class UngroupAllAction extends AppAction
{
	public UngroupAllAction()
	{
		super("Ungroup All Object(s)");
	}

	@Override
	public void performAction(ActionEvent actionEvent)
	{
		actionPerformed(actionEvent);
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		HmiEditorWindow.getInstance().unGroupSelectedWidgets();
	}
}
