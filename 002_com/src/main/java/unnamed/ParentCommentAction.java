/*
 * One shared action flips the application-wide populate-parent-comments setting. It then fires
 * showsParentComment with the old and new values. getToggleAction relabels the action from the
 * current setting each time it is fetched.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.AppSettings;

import java.awt.event.ActionEvent;

public class ParentCommentAction extends AppAction {
	public static String showsParentCommentProperty = "showsParentComment";

	private static ParentCommentAction instance = new ParentCommentAction();

	/**
	 * Return the shared instance.
	 */
	public static ParentCommentAction getToggleAction() {
		// The label is recomputed on every fetch, so menus show the right text even if the setting
		// changed elsewhere.
		String name = AppSettings.getPopulateParentComments() ? "Hide Parent Comments"
				: "Populate Parent Comments";

		instance.putValue(NAME, name);
		instance.putValue("SHORTNAME", name);

		return instance;
	}

	private ParentCommentAction() {
	}

	@Override
	public void performAction(ActionEvent e) {
		boolean oldValue = AppSettings.getPopulateParentComments();
		boolean newValue = !oldValue;

		AppSettings.setPopulateParentComments(newValue);

		// Fired after the setting is stored, so listeners that read AppSettings see the new value.
		firePropertyChange(showsParentCommentProperty, oldValue, newValue);
	}
}
