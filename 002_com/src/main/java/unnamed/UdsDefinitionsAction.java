package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

/** Application action that opens the UDS Definitions window. */
public class UdsDefinitionsAction extends AppAction {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static UdsDefinitionsAction instance = null;
	/**
	 * Return reference to the one and only instance of this action.
	 * 
	 * @return {@link UdsDefinitionsAction}.
	 */
	public static synchronized UdsDefinitionsAction getInstance() {
		if (instance == null) {
			instance = new UdsDefinitionsAction();
		}
		return instance;
	}
	/** Private Constructor for singleton action. */
	private UdsDefinitionsAction() {
		super("UDS Definitions", new ImageIcon(ResourceLoader.loadImageResource("apps/images/uds/uds_icon.png")));
		putValue("SHORTNAME", "UDS Definitions");
		putValue(Action.SHORT_DESCRIPTION, "User Defined Structures");
	}
	/** Opens the UDS Definitions Window. */
	@Override
	public void performAction(final ActionEvent e) {
		// The first call creates the window and registers it for project events.
		UdsDefinitionsWindow.getInstance().showAndActivate();
	}
}
