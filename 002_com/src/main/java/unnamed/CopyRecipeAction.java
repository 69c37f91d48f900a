/*
 * Menu and toolbar action that copies the selected recipes. It passes the work to the recipes
 * frame and reports any exception in an error dialog over the active window, then writes it to the
 * error log. A single shared instance is created on first request.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

public class CopyRecipeAction extends AppAction
{
    private static CopyRecipeAction instance = null;

    public static synchronized CopyRecipeAction getCopyRecipeAction(){
        return (instance==null) ? (instance=new CopyRecipeAction()) : instance;
    }

    private CopyRecipeAction() {
        super("Copy Recipe", new ImageIcon(ResourceLoader.loadImageResource("apps/images/recipes/copy_icon.png")));
    }

    @Override
    public void performAction(ActionEvent e) {
        try {
            RecipesFrame.getInstance().copySelected();
        } catch (Exception ex) {
            // getMessage() may be null, in which case the dialog text ends in "null".
            String msg = "Failed to copy recipe: " + ex.getMessage();
            JOptionPane.showMessageDialog(UiUtils.activeWindow(), msg, "Error", JOptionPane.ERROR_MESSAGE);
            LegacyErrorLogger.logError(ex);
        }
    }
}
