/*
 * Shared, lazily created action that brings the IO overview panel forward. Its label, short name
 * and tooltip all come from the same bundle key.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Shows the IO overview.
 */
public class IoOverviewAction extends AppAction {

	private static IoOverviewAction instance = null;

	public static synchronized IoOverviewAction getInstance() {
		if (instance == null){
			instance = new IoOverviewAction();
		}
		return instance;
	}

	protected IoOverviewAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "IO_OVIEW_MI"), new ImageIcon(ResourceLoader.loadImageResource("apps/images/io_config.png")));
		putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "IO_OVIEW_MI"));
		putValue("ShortDescription", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "IO_OVIEW_MI"));
	}

	@Override
	public void performAction(ActionEvent e) {
		// Whether the panel is created here is left to the panel's own getInstance; this action
		// keeps no state of its own.
		IoOverviewPanel.getInstance().showAndActivate();
	}

}
