/*
 * Action that snaps the selected widgets to the grid through the editor window singleton.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.AppSettings;

import java.awt.event.ActionEvent;

/**
 * HTML Editor Snap To Grid Action
 */
public class SnapToGridAction extends AppAction
{
	public SnapToGridAction()
	{
		super("Snap to Grid");
		// The enabled state is read from the setting once, at construction, and is not refreshed
		// here.
		setEnabled(AppSettings.getSnapToGrid());
	}

	@Override
	public void performAction(ActionEvent actionEvent)
	{
		actionPerformed(actionEvent);
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		HmiEditorWindow.getInstance().snapSelectedWidgetsToGrid();
	}
}
