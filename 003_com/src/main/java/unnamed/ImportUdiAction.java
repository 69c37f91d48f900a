/*
 * Toolbar action that opens a UDI import dialog over the active frame and passes it the shared UDI
 * resource keys. One shared instance is made lazily. It is enabled only while a project with
 * structures enabled is loaded.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ImportUdiAction
extends AppAction
{
    private static ImportUdiAction instance = null;
    /**
     * The same keys give the action's icon path and are handed to the dialog.
     */
    private static UdiResourceKeys udiResources = UdiResourceFactory.getResources();


    public static synchronized ImportUdiAction getInstance()
    {
        return instance == null ? ( instance = new ImportUdiAction() ) : instance;
    }


    private ImportUdiAction()
    {
        super(
            "Import UDI(s)...",
            new ImageIcon( ResourceLoader.loadImageResource(udiResources.getImportIconPath()) )
        );

        setShortDescription("Import UDI");
        updateEnabled();
    }


    @Override
    public void performAction(ActionEvent e)
    {
        try
        {
            // The second argument is passed as true on every call.
            new UdiImportDialog( UiUtils.mainFrame(), true, udiResources );
        }
        catch ( Exception ex )
        {
            // A failure while opening the dialog is logged, and the action stays usable.
            AppLogger.logError(ex);
        }
    }


    @Override
    public boolean shouldBeEnabled()
    {
        final AdcProject project = ProjectManager.getCurrentProject();

        // Returns false when no project is loaded, which avoids the null dereference.
        return project != null && project.isStructuresEnabled();
    }


}
