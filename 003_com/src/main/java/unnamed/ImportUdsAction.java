/*
 * Lazily created singleton action that opens UdiImportDialog over the main frame with true and the
 * shared UdiResources keys, the same dialog ExportUdsAction opens with false.
 */
package unnamed;

import com.renlalio.apps.ui.ActionBase;
import com.renlalio.apps.util.WindowUtil;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ImportUdsAction extends ActionBase {

    private static ImportUdsAction instance = null;
    private static UdiResourceKeys importSettings = UdiResources.getKeys();

    public static synchronized ImportUdsAction getInstance() {
        return ImportUdsAction.instance == null ? (ImportUdsAction.instance = new ImportUdsAction())
                : ImportUdsAction.instance;
    }

    private ImportUdsAction() {
        super("Import UDS(s)...",
                new ImageIcon(ResourceLoader.loadImageFromResource(importSettings.getImportIconPath())));
        this.setDescription("Import UDS");
        // Registration runs once, in the private constructor that only getInstance reaches.
        this.registerAction();
    }

    @Override
    public void performAction(ActionEvent action) {
        try {
            new UdiImportDialog(WindowUtil.getMainFrame(), true, importSettings);
        } catch (Exception e) {
            // Errors while building the dialog are logged, not shown.
            ErrorLog2.log(e);
        }
    }
}
