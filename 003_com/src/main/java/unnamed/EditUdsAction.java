/*
 * Action that asks the UDS definitions view to apply a structure change through
 * onStructureChanged; exceptions are not caught here.
 */
package unnamed;

import com.renlalio.apps.ui.ActionBase;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class EditUdsAction extends ActionBase {
    /**
     * Created eagerly when the class initializes, so getInstance never returns null.
     */
    private static EditUdsAction instance = new EditUdsAction();

    public static synchronized EditUdsAction getInstance() {
        return instance;
    }

    public EditUdsAction() {
        super("Edit UDS", new ImageIcon(ResourceLoader.loadImageFromResource("apps/images/uds/uds_icon_edit.png")));
        this.setDescription("Edit UDS");
    }

    @Override
    public void performAction(ActionEvent e) {
        UdsDefinitionsView.getInstance().onStructureChanged();
    }
}
