/*
 * Export action whose enabled state follows whether a project is open. The constructor sets it
 * from AdcSystem.getProject() and registers it with ActionEnabler for project opened and closed
 * events. Running it builds a PageLocationDialog over the active window and logs any exception.
 * The nested subclass reuses that setup but moves the short description into the name.
 */
package unnamed;

import com.renlalio.apps.pac.view.ActionEnabler;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent.ProjectAction;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ExportAction extends AppAction
{
	private static ExportAction instance = null;

	public synchronized static ExportAction getInstance() {return instance = instance == null ? new ExportAction() : instance;}
	
	private ExportAction()
	{
		super("Export...", new ImageIcon(ResourceLoader.loadImageResource("apps/images/htmleditor/icons/export_icon.png")));
		setShortDescription("Export HMI Project");
		ActionEnabler.register(ProjectAction.OPENED, ProjectAction.CLOSED, this);
		setEnabled(AdcSystem.getProject() != null);
	}
	
	@Override
	public void performAction(ActionEvent e)
	{
		try
		{
			final PageLocationDialog locationDialog = new PageLocationDialog(UiUtils.activeWindow(), false);
		}
		catch (Exception exc)
		{
			AppLogger.logError(exc);
		}
	}
	
	public static class ExportProjectAction extends ExportAction
	{
		private static ExportProjectAction instance = null;
		
		public synchronized static ExportProjectAction getInstance() {return instance = instance == null ? new ExportProjectAction() : instance;}
			
		private ExportProjectAction()
		{
			// Runs after the ExportAction constructor, so the name becomes "Export HMI Project..."
			// and the short description is then cleared.
			setName(getValue(SHORT_DESCRIPTION) + "...");
			setShortDescription(null);
		}
	}
}
