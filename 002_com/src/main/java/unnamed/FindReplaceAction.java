/*
 * Ctrl+F action that opens the find/replace window, built eagerly as one shared instance. When
 * run, it reads its SELECTED_TAG value: with none it shows and activates the window, otherwise it
 * asks the window to show that tag.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class FindReplaceAction extends AppAction {

	private static FindReplaceAction instance = new FindReplaceAction();

	public synchronized static FindReplaceAction getInstance() {
		return instance;
	}

	protected FindReplaceAction() {
		super("Find / Replace",
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/search.png")));
		this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F, 
				KeyEvent.CTRL_DOWN_MASK));
		this.putValue("SHORTNAME", "Find / Replace");
		this.putValue(Action.SHORT_DESCRIPTION, "Find / Replace");
	}

	@Override
	public void performAction(ActionEvent e) {
		FindReplaceWindow fw = (FindReplaceWindow) FindReplaceWindow.getInstance();
		// The stored value must be an AdcAbstractTag or null, or this cast throws.
		AdcAbstractTag tag = (AdcAbstractTag) getValue("SELECTED_TAG");
		if( tag == null ) {
			fw.showAndActivate();
		} else {
			fw.showTag(tag);
		}
	}
}
