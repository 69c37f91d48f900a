/*
 * Menu action that opens the tag database through the application host, bound to Ctrl+D and
 * labelled from resources.
 */
package unnamed;

import com.renlalio.apps.ui.ActionBase;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class TagDatabaseAction extends ActionBase {
	private static TagDatabaseAction instance=null;

	/**
	 * Public, unlike the filter actions, and lazily creates one shared instance under
	 * synchronization.
	 */
	public static synchronized TagDatabaseAction getInstance() {
		return instance==null?instance=new TagDatabaseAction():instance;
	}
	
	protected TagDatabaseAction() {
		super(ResourceLoader.getText("apps/uilabels/AdcActions", "TAGDB_MI"),new ImageIcon(ResourceLoader.loadImageFromResource("apps/images/tag_database.png")));
		// Ctrl+D triggers this action wherever the action is installed with its accelerator.
		putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_D,KeyEvent.CTRL_DOWN_MASK));
		// The same menu label is reused as the short name and short description, while the tooltip
		// has its own resource key.
		putValue("SHORTNAME", ResourceLoader.getText("apps/uilabels/AdcActions","TAGDB_MI"));
		putValue(Action.SHORT_DESCRIPTION, ResourceLoader.getText("apps/uilabels/AdcActions","TAGDB_MI"));
		setTooltip(ResourceLoader.getText("apps/uilabels/AdcActions", "TAGDB_TT"));
	}
	
	@Override
	public void performAction(ActionEvent e) {
       // Has no try block, so any exception from showTagDatabase reaches the caller.
       ApplicationHost.getInstance().showTagDatabase();
	}
}
