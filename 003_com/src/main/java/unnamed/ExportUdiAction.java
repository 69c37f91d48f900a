/*
 * Toolbar action that opens the UDI export dialog over the active frame. One shared instance is
 * made lazily. It is enabled only while a project with structures enabled is loaded.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ExportUdiAction
extends AppAction
{
    private static ExportUdiAction instance = null;
    private static UdiResourceKeys udiResources = UdiResourceFactory.getResources();

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ExportUdiAction getInstance()
    {
        return instance == null ? (instance = new ExportUdiAction()) : instance;
    }


    private ExportUdiAction()
    {
        super(
            "Export UDI(s)...",
            new ImageIcon( ResourceLoader.loadImageResource(udiResources.getExportIconPath()) )
        );

        setShortDescription("Export UDI");
        updateEnabled();
    }


    @Override
    public void performAction(ActionEvent aEvent)
    {
        // Any exception thrown while building the dialog is logged and not passed on to the
        // caller.
        try
        {
            new UdiExportDialog( UiUtils.mainFrame() );
        }
        catch( Exception e )
        {
            AppLogger.logError(e);
        }
    }


    @Override
    public boolean shouldBeEnabled()
    {
        final AdcProject project = ProjectManager.getCurrentProject();

        // With no current project this returns false before isStructuresEnabled is reached.
        return project != null && project.isStructuresEnabled();
    }
}
