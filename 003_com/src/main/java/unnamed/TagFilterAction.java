/*
 * Toolbar action with a tag database icon that switches the shared cross-reference controller into
 * tag mode and logs any failure.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class TagFilterAction extends AppAction {
	private static TagFilterAction instance=null;

	/**
	 * Creates one shared instance on first use; synchronized, so two threads cannot create two.
	 */
	protected static synchronized TagFilterAction getInstance() {
		return instance==null?instance=new TagFilterAction():instance;
	}

	private TagFilterAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef", "TOGGLE_TAG_ACTION"),new ImageIcon(ResourceLoader.loadImageResource("apps/images/tag_database.png")));
		setShortDescription(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef", "TOGGLE_TAG_ACTION"));
	}
	
	@Override
	public void performAction(ActionEvent arg0) {
		try {
			// Exceptions are logged here and are not passed back to the Swing caller.
			TagCrossRefWindow controller = (TagCrossRefWindow)TagCrossRefWindow.getInstance();
			controller.clearAllFilters();
		} catch (Exception e) {AppLogger.logError(e);}
	}
}
