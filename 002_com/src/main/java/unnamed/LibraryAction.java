/*
 * A single shared action labels itself, its short name and its tooltip from the same LIBRARY_MI
 * resource string. When performed, it brings up the library frame through that frame's own shared
 * instance.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Action used to show the Library pane
 *
 */
public class LibraryAction extends AppAction {
	private static LibraryAction instance = null;
	
	/**
	 * Creates the one instance on first use; synchronized so two first calls made at the same time
	 * cannot build two actions.
	 */
	public static synchronized LibraryAction getInstance() {
		if (instance == null) {
			instance = new LibraryAction();
		}
		
		return instance;
	}

	protected LibraryAction() {
		super(ResourceLoader.getString("apps/uilabels/AdcActions", "LIBRARY_MI"), 
			new ImageIcon(ResourceLoader.loadImageResource("apps/images/ladder_library.png")));
		putValue("SHORTNAME", ResourceLoader.getString("apps/uilabels/AdcActions", "LIBRARY_MI"));
		putValue(SHORT_DESCRIPTION, ResourceLoader.getString("apps/uilabels/AdcActions", 
			"LIBRARY_MI"));
	}

	/**
	 * This is the action method
	 * @param evt the EventObject
	 */
	@Override
	public void performAction(ActionEvent evt) {
		LibraryPanel.getInstance().showAndActivate();
	}
}
