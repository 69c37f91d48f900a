/*
 * Action that opens a new GroupConfigurationDialog over whichever window is active; getInstance
 * lazily creates one shared instance, but the public constructor still lets callers build others.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class GroupConfigurationAction extends AppAction
{
	private static GroupConfigurationAction instance = null;

	public synchronized static GroupConfigurationAction getInstance() {return instance = instance == null ? new GroupConfigurationAction() : instance;}
	
	public GroupConfigurationAction()
	{
		super("Group Configuration...", new ImageIcon(ResourceLoader.loadImageResource("apps/images/htmleditor/group_settings.png")));
	}
	
	@Override
	public void performAction(ActionEvent e)
	{
		final GroupConfigurationDialog dialog = new GroupConfigurationDialog();
		dialog.setCenterOnShow(false);
		UiUtils.centerOver(dialog, UiUtils.activeWindow());
		// The dialog sets itself modal, so this call blocks until OK, Cancel or closing disposes
		// it.
		dialog.setVisible(true);
	}
}
