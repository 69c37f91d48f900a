/*
 * Singleton action that opens a NewUdsDialog anchored to the component that fired the event;
 * getInstance is protected, so only this package and subclasses can reach it.
 */
package unnamed;

import com.renlalio.apps.ui.ActionBase;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class CreateUdsAction extends ActionBase {

    private static CreateUdsAction instance = null;

    protected static synchronized CreateUdsAction getInstance() {
        if (instance == null)
            instance = new CreateUdsAction();
        return instance;
    }

    private CreateUdsAction() {
        super("Create New UDS", new ImageIcon(ResourceLoader.loadImageFromResource("apps/images/uds/uds_icon_new.png")));
        this.setDescription("Define New UDS");
    }

    @Override
    public void performAction(ActionEvent e) {
        try {
            // If the event source isn't a Component the cast throws, and like any other failure it
            // is logged rather than shown.
            new NewUdsDialog((Component) e.getSource()).setVisible(true);
        } catch (Exception e1) {
            ErrorLog2.log(e1);
        }
    }
}
