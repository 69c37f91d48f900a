/*
 * Menu action that opens the debug report dialog. It is enabled only when a project is open and,
 * while online, the login manager allows upload. Logins and sync events re-run the enable check,
 * and the tooltip says why the action is off.
 */
package unnamed;

import com.renlalio.apps.pac.ui.LoginManager;
import com.renlalio.apps.pac.view.ActionEnabler;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent.ProjectAction;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.event.ActionEvent;

public class DebugReportAction extends AppAction {
	private static DebugReportAction instance = null;

	/**
	 * Lazily creates one shared instance; synchronized so concurrent first calls create only one.
	 */
	synchronized public static DebugReportAction getInstance() {
		return null == instance ? instance = new DebugReportAction() : instance;
	}

	public DebugReportAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "HELP_BUILD_DEBUG") + "...");
		setEnabled(false);
		ActionEnabler.register(ProjectAction.OPENED, ProjectAction.CLOSED, this);
		// Both listeners only request enabling, and the overridden setEnabled still checks the
		// project and transfer rights.
		LoginManager.getInstance().addPropertyChangeListener("loggedIn", evt -> setEnabled(true));
		ViewDispatcher.addListener(SyncEvent.class, event -> setEnabled(true));
	}

	@Override
	public void setEnabled(boolean shouldBeEnabled) {
		// With a project open, online and canUpload false, the action is disabled and the tooltip
		// reads "Data transfer from CPU is not allowed". With shouldBeEnabled false it reads "No
		// project in workspace" even when a project exists.
		boolean isProjectAvailable = AdcSystem.getProject() != null;
		boolean canTransfer = !ConnectionState.isOnline() || LoginManager.getInstance().canUpload();
		super.setEnabled(shouldBeEnabled && isProjectAvailable && canTransfer);
		setShortDescription(shouldBeEnabled && isProjectAvailable ?
				(canTransfer ? null : "Data transfer from CPU is not allowed") : "No project in workspace");
	}

	@Override
	public void performAction(ActionEvent e) {
		// The dialog shows itself modally from its constructor, so this call returns only after it
		// closes.
		new DebugReportDialog(UiUtils.mainFrame());
	}
}
