/*
 * Action that opens the import/export dialog in import mode over the active window, using the
 * recipe format for the dialog and the icon. Dialog failures are logged rather than shown.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

public class ImportRecipeAction extends AppAction
{
    private static ImportRecipeAction instance = null;
    /**
     * Initialised with the class, before the constructor reads its import icon path.
     */
    private static ImportExportFormat iconSource = RecipeFormat.getInstance();

    public static synchronized ImportRecipeAction getImportRecipeAction(){
        return (instance==null) ? (instance=new ImportRecipeAction()) : instance;
    }

    private ImportRecipeAction(){
        super("Import Recipe(s)...", new ImageIcon( ResourceLoader.loadImageResource(iconSource.getImportIconPath()) ));
        enableStateTracking();
    }

    @Override
    public void performAction(ActionEvent e){
        try {
            // true selects import mode.
            new ImportExportDialog(UiUtils.activeWindow(), true, iconSource);
        } catch (Exception ex) {
            AppLogger.logError(ex);
        }
    }
}
