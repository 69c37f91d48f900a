package unnamed;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * The "Look for" item of the tag table popups (array elements, structure members): opens the
 * Find / Replace window preset to the tag given as user data. One shared instance; the popups set
 * its label (the tag name) and user data every time they open.
 */
public class SearchForTagAction extends AppAction {

	private static SearchForTagAction instance = null;

	public static synchronized SearchForTagAction getInstance() {
		return instance == null ? (instance = new SearchForTagAction()) : instance;
	}

	protected SearchForTagAction() {
		super("Look for Tag", new ImageIcon(ResourceLoader.loadImageResource("apps/images/search.png")));
	}

	/**
	 * Labels the item with the tag it looks for.
	 */
	@Override
	public void setName(String tagName) {
		super.setName("Look for " + tagName);
	}

	@Override
	public void performAction(ActionEvent e) {
		Object tag = getUserData();
		if (tag instanceof AdcAbstractTag) {
			((FindReplaceWindow) FindReplaceWindow.getInstance()).showTag((AdcAbstractTag) tag);
		} else {
			FindReplaceWindow.getInstance().showAndActivate();
		}
	}
}
