package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

public class AddToFavoritesAction extends AppAction {
	private static AddToFavoritesAction instance = null;
	
	/**
	 * Returns the singleton instance of the {@code AddToFavoritesAction}
	 * 
	 * @return The {@code AddToFavoritesAction} instance
	 */
	public static synchronized AddToFavoritesAction getInstance() {
		if (instance == null) {
			return instance = new AddToFavoritesAction();
		}
		
		return instance;
	}
	
	/**
	 * Creates a new {@code AddToFavoritesAction}
	 */
	protected AddToFavoritesAction() {
		super("Add to Favorites");
		putValue("SHORTNAME", "Add to Favorites");
	}

	@Override
	public void performAction(ActionEvent e) {
		// The user data must be a GadgetLibrary.GadgetType. The favorites list is refreshed afterwards
		// so it shows the addition.
		GadgetLibrary.GadgetCategory.addFavorite((GadgetLibrary.GadgetType)getUserData());
		HmiEditorWindow.getInstance().updateFavoritesList();
	}

}
