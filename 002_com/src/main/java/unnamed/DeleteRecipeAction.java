/*
 * Action that deletes the selected recipes through the recipes frame. Failures are written to the
 * error log only, with no dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.AppAction;

public class DeleteRecipeAction extends AppAction
{
    private static DeleteRecipeAction instance = null;

    public static synchronized DeleteRecipeAction getDeleteRecipeAction(){
        return (instance==null) ? (instance=new DeleteRecipeAction()) : instance;
    }

    public DeleteRecipeAction(){
        super("Delete Recipe", new ImageIcon(ResourceLoader.loadImageResource("apps/images/recipes/delete_icon.png")));
        // State tracking is switched on here, as in the edit, import and new actions, but not in
        // the copy or export actions.
        enableStateTracking();
    }

    @Override
    public void performAction(ActionEvent e) {
        try {

            RecipesFrame.getInstance().deleteSelected();
        } catch (Exception ex) {
            LegacyErrorLogger.logError(ex);
        }
    }
}
