/*
 * Shared action that removes the gadget stored as its user data from the favorites, then refreshes
 * the editor window's favorites list. A GadgetLibrary.GadgetType must be set as user data before
 * it fires, or the cast fails.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

public class RemoveFavoriteAction extends AppAction
{
	private static RemoveFavoriteAction instance = null;


	public static synchronized RemoveFavoriteAction getInstance()
	{
		return (instance == null) ? instance = new RemoveFavoriteAction() : instance;
	}

	protected RemoveFavoriteAction()
	{
		super("Remove from Favorites");
		putValue("SHORTNAME", "Remove from Favorites");
	}

	@Override
	public void performAction(ActionEvent e)
	{
		// Remove the gadget attached to this action from the favorites
		GadgetLibrary.GadgetCategory.removeFavorite((GadgetLibrary.GadgetType)getUserData());

		// Update the favorites list
		HmiEditorWindow.getInstance().updateFavoritesList();
	}
}
