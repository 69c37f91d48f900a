/*
 * Singleton action that tells the UDS definitions view to remove a structure through
 * onStructureRemoved; failures are only logged, with no dialog.
 */
package unnamed;

import com.renlalio.apps.ui.ActionBase;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class DeleteUdsAction extends ActionBase {

    private static DeleteUdsAction instance = null;

    public static synchronized DeleteUdsAction getInstance() {
        return instance == null ? (instance = new DeleteUdsAction()) : instance;
    }

    /**
     * Public, so instances other than the getInstance one can be made.
     */
    public DeleteUdsAction() {
        super("Delete UDS", new ImageIcon(ResourceLoader.loadImageFromResource("apps/images/uds/uds_icon_delete.png")));
        this.setDescription("Delete UDS");
    }


    @Override
    public void performAction(ActionEvent e) {
        try {
            UdsDefinitionsView.getInstance().onStructureRemoved();

        } catch (Exception ae) {
            ErrorLog2.log(ae);
        }
    }
}
