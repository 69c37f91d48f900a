/*
 * Holds one lazily created, shared Swing action that opens a StructureDefinitionDialog on the
 * component that fired the event, with a bundled icon and state tracking enabled.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.AppAction;

public class CreateUdsAction extends AppAction {
	private static CreateUdsAction instance = null;

	/**
	 * Factory method for singleton instance.
	 */
	protected synchronized static CreateUdsAction getInstance(){
		if (instance == null) {
			instance = new CreateUdsAction();
		}
		return instance;
	}

	private CreateUdsAction(){
		super("Create New UDS", new ImageIcon(ResourceLoader.loadImageResource("apps/images/uds/uds_icon_new.png")));
		enableStateTracking();
	}

	/* (non-Javadoc)
	 * @see com.renlalio.apps.ui.AppAction#performAction(java.awt.event.ActionEvent)
	 */
	@Override
	public void performAction(ActionEvent e) {
		try {
			// The cast needs a Component as the event source; otherwise the ClassCastException is
			// caught and logged like other failures.
			StructureDefinitionDialog dialog = new StructureDefinitionDialog((Component) e.getSource());
			dialog.setVisible(true);
		} catch (Exception ex) {
			LegacyErrorLogger.logError(ex);
		}
	}

}
