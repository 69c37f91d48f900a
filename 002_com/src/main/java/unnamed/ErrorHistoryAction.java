/*
 * Single shared action that shows the error history frame, using one bundle string for its name,
 * short name and tooltip, plus an icon.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Open up the error history window as a separate window.
 *
 */
public class ErrorHistoryAction extends AppAction {

	private static ErrorHistoryAction instance = null;

	public static synchronized ErrorHistoryAction getInstance() {
		if (instance == null) {
			instance = new ErrorHistoryAction();
		}

		return instance;
	}

	protected ErrorHistoryAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "ERROR_HISTORY"),
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/error_history2.png")));
		putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "ERROR_HISTORY"));
		putValue(SHORT_DESCRIPTION, ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "ERROR_HISTORY"));
	}

	@Override
	public void performAction(ActionEvent e) {
		// getInstance creates the frame on first use and calls showIfVisible; the overridden
		// showAndActivate then re-reads the history when the panel exists before the base behavior
		// runs.
		ErrorHistoryFrame.getInstance().showAndActivate();
	}

}
