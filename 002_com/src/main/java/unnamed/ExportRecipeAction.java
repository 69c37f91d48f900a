/*
 * Action that opens the import/export dialog in export mode over the active window. It uses the
 * recipe format both for its icon and as the dialog's format. It reports itself enabled only while
 * the definitions store exists and holds recipes.
 */
package unnamed;

import com.renlalio.common.model.structures.UDSDefinitions;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

public class ExportRecipeAction extends AppAction
{
    private static ExportRecipeAction instance = null;
    /**
     * Static fields initialise before getExportRecipeAction can first run the constructor, so the
     * icon path lookup always sees this format.
     */
    private static ImportExportFormat iconSource = RecipeFormat.getInstance();

    public static synchronized ExportRecipeAction getExportRecipeAction(){
        return (instance==null) ? (instance=new ExportRecipeAction()) : instance;
    }

    private ExportRecipeAction(){
        super("Export Recipe(s)...", new ImageIcon( ResourceLoader.loadImageResource(iconSource.getExportIconPath()) ));
    }

    @Override
    public boolean isEnabled(){
        // The null test comes first, so isEnabled returns false before any store exists instead of
        // failing.
        return UDSDefinitions.getInstance()!=null && UDSDefinitions.getInstance().hasRecipes();
    }

    @Override
    public void performAction(ActionEvent e){
        try {
            // false selects export; the import action passes true.
            new ImportExportDialog(UiUtils.activeWindow(), false, iconSource);
        } catch (Exception ex) {
            AppLogger.logError(ex);
        }
    }
}
