/*
 * Menu action that opens the EtherNet/IP adapter window. It is one shared instance whose name,
 * description and icon come from resources, and performAction fetches the frame singleton, then
 * shows and activates it.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class EipAdapterAction extends AppAction {
    private static EipAdapterAction instance = null;

    /**
     * Created lazily; the synchronized lock makes concurrent first calls still produce one action.
     */
    public static synchronized EipAdapterAction getInstance() {
        if (instance == null) {
            instance = new EipAdapterAction();
        }
        return instance;
    }

    protected EipAdapterAction() {
        super(
            ResourceLoader.getBundleString("apps/uilabels/AdcActions", "COMM_ADAPTER_EIP_MI"),
            new ImageIcon(ResourceLoader.loadImageResource("apps/images/comm_adapter_node.png"))
        );
        putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "COMM_ADAPTER_EIP_MI"));
        putValue("ShortDescription", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "COMM_ADAPTER_EIP_MI"));
    }

    @Override
    public void performAction(ActionEvent e) {
        DesktopFrame dlg = EipAdapterFrame.getInstance();
        dlg.showAndActivate();
    }
}
