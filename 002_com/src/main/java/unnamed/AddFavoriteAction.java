package unnamed;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;

import java.awt.event.ActionEvent;

public class AddFavoriteAction extends AppAction
{
	private static AddFavoriteAction INSTANCE = null;
	
	/**
	 * Get or instantiate a Singleton instance of this action
	 */
	public static synchronized AddFavoriteAction getInstance()
	{
		// Synchronized so that concurrent first calls still share one instance.
		return (INSTANCE == null) ? INSTANCE = new AddFavoriteAction() : INSTANCE;
	}
	
	/**
	 * Instantiate a new AddFavoriteAction
	 */
	protected AddFavoriteAction()
	{
		super("Add to Favorites");
		this.putValue("SHORTNAME", "Add to Favorites");
	}
	
	/**
	 * Adds the instruction held as user data of this action to the favorites and refreshes the favorites list.
	 * 
	 * @see com.renlalio.apps.ui.AppAction#performAction(java.awt.event.ActionEvent)
	 */
	@Override
	public void performAction(ActionEvent e)
	{
		// The desired instruction will be user data of this action
		InstructionCatalog.addFavorite(InstructionCatalog.Instruction.getInstruction(((AdcInstruction) getUserData()).getClass()));
		// The user data must be an AdcInstruction, and only its class is used for the catalog
		// lookup. The list is refreshed afterward so it shows the new favorite.
		InstructionsPanel.getInstance().updateFavoritesList();
	}
}
