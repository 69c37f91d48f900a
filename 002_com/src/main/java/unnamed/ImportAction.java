/*
 * Opens the HMI import dialog from a lazily created shared action whose enabled state is tied to
 * project opened and closed events. ImportMenuAction reuses the same behaviour, with its own
 * shared instance and a menu-style name.
 */
package unnamed;

import com.renlalio.apps.pac.view.ActionEnabler;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * Custom action that opens the HMI import dialog
 */
public class ImportAction extends AppAction
{
	private static ImportAction instance = null;

	public static synchronized ImportAction getInstance()
	{
		return (instance == null) ? instance = new ImportAction() : instance;
	}


	private ImportAction()
	{
		super("Import...", new ImageIcon(ResourceLoader.loadImageResource("apps/images/htmleditor/icons/import_icon.png")));
		setShortDescription("Import HMI Project");

		// Register for view events
		ActionEnabler.register(ViewEvents.ProjectEvent.ProjectAction.OPENED, ViewEvents.ProjectEvent.ProjectAction.CLOSED, this);
		enableStateTracking();

		// The starting state comes from whether a project exists at construction time.
		setEnabled(AdcSystem.getProject() != null);
	}


	@Override
	public void performAction(ActionEvent e)
	{
		try
		{
			// The dialog is built with the active window as its owner; any exception is logged and
			// not rethrown.
			new PageLocationDialog(UiUtils.activeWindow(), true);
		}
		catch (Exception ex)
		{
			AppLogger.logError(ex);
		}
	}

	/**
	 * Its own instance field and getInstance hide the parent's, so the menu action and the toolbar
	 * action are separate objects.
	 */
	public static class ImportMenuAction extends ImportAction
	{
		private static ImportMenuAction instance = null;

		public static synchronized ImportMenuAction getInstance()
		{
			return (instance == null) ? instance = new ImportMenuAction() : instance;
		}


		private ImportMenuAction()
		{
			// The implicit super call has already set the short description, so the name becomes
			// "Import HMI Project...", and then the tooltip text is cleared.
			setName(getValue(Action.SHORT_DESCRIPTION) + "...");
			setShortDescription(null);
		}
	}
}
