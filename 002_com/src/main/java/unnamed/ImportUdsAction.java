/*
 * Holds one shared import action, configured by the UdsFormat instance, that starts disabled and
 * is registered with ActionEnabler for project opened and closed events. Performing it constructs
 * an ImportExportDialog on the active window.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.pac.view.ActionEnabler;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

public class ImportUdsAction extends AppAction {
	private static ImportUdsAction instance = null;

	/**
	 * This static field is initialised before getInstance can build the action, so the constructor
	 * can read the icon path from it.
	 */
	private static ImportExportFormat appContext = UdsFormat.getInstance();

	public synchronized static ImportUdsAction getInstance(){
		if (instance == null) {
			instance = new ImportUdsAction();
		}
		return instance;
	}

	private ImportUdsAction(){
		super("Import UDS(s)...", new ImageIcon(ResourceLoader.loadImageResource(appContext.getImportIconPath())));
		ActionEnabler.register(ProjectEvent.ProjectAction.OPENED,ProjectEvent.ProjectAction.CLOSED,this);
		enableStateTracking();
		this.setEnabled(false);
	}

	@Override
	public void performAction(ActionEvent e) {
		try {
			// Any exception from building the dialog is logged through AppLogger instead of
			// reaching the caller.
			new ImportExportDialog(UiUtils.activeWindow(), true, appContext);
		} catch (Exception ex) {
			AppLogger.logError(ex);
		}
	}

}
