/*
 * Lazily created singleton action that opens UdiImportDialog over the main frame with false and
 * the shared UdiResources keys; ImportUdsAction opens the same dialog with true.
 */
package unnamed;

import com.renlalio.apps.ui.ActionBase;
import com.renlalio.apps.util.WindowUtil;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ExportUdsAction extends ActionBase {

    private static ExportUdsAction instance = null;
    /**
     * Initialized with the class, before getInstance can build the action whose icon path it
     * supplies.
     */
    private static UdiResourceKeys exportSettings = UdiResources.getKeys();

    public static synchronized ExportUdsAction getInstance() {
        return ExportUdsAction.instance == null ? (ExportUdsAction.instance = new ExportUdsAction())
                : ExportUdsAction.instance;
    }

    private ExportUdsAction() {
        super("Export UDS(s)...",
                new ImageIcon(ResourceLoader.loadImageFromResource(exportSettings.getExportIconPath())));
        this.setDescription("Export UDS");
        this.registerAction();
    }

    @Override
    public void performAction(ActionEvent action) {
        try {
            // Failures while building the dialog are logged only.
            new UdiImportDialog(WindowUtil.getMainFrame(), false, exportSettings);
        } catch (Exception e) {
            ErrorLog2.log(e);
        }
    }
}
