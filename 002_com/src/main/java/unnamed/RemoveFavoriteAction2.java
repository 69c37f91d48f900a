/*
 * Shared action that removes one instruction from the favorites, then has the instructions panel
 * rebuild its User Defined pane, which also saves the list.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;

import java.awt.event.ActionEvent;

public class RemoveFavoriteAction2 extends AppAction {

    private static RemoveFavoriteAction2 instance = null;

    public static synchronized RemoveFavoriteAction2 getInstance() {
        if (instance == null) {
            instance =  new RemoveFavoriteAction2();
        }
        return instance;
    }

	protected RemoveFavoriteAction2() {
		super("Remove from Favorites");
		putValue("SHORTNAME", "Remove from Favorites");
	}

	@Override
	public void performAction(ActionEvent e) {
		
		// The user data must already hold an AdcInstruction; its class, not the object itself,
		// selects the catalog entry to remove.
		InstructionCatalog.removeFavorite(InstructionCatalog.Instruction.getInstruction(((AdcInstruction)getUserData()).getClass()));
		InstructionsPanel.getInstance().updateFavoritesList();
	}

}
