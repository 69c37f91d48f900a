/*
 * Lazily created singleton action that asks the UDS definitions view to handle a new structure
 * through onStructureAdded. Any exception is shown to the user in an error dialog over the main
 * frame and also logged.
 */
package unnamed;

import com.renlalio.apps.ui.ActionBase;
import com.renlalio.apps.util.WindowUtil;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class CopyUdsAction extends ActionBase {

    private static CopyUdsAction instance = null;

    private CopyUdsAction() {
        super("Copy UDS", new ImageIcon(ResourceLoader.loadImageFromResource("apps/images/uds/copy_uds.png")));
        this.setDescription("Copy UDS");
    }

    @Override
    public void performAction(ActionEvent event) {
        try {
            UdsDefinitionsView view = UdsDefinitionsView.getInstance();
            view.onStructureAdded();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(WindowUtil.getMainFrame(),
                    "Failed to copy UDS: " + e.getMessage(),
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
            ErrorLog2.log(e);
        }
    }

    /**
     * Synchronized so concurrent first calls create only one instance; the constructor is private,
     * so this is the only way to obtain one.
     */
    public static synchronized CopyUdsAction getInstance() {
        if (instance == null) {
            instance = new CopyUdsAction();
        }

        return instance;
    }
}
