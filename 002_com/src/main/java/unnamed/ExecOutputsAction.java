/*
 * Checkbox-style action that switches whether debugging drives outputs. Its selected state starts
 * from DebugSession.isEnableOutput. Performing the action copies the button's selection into that
 * static flag and into this action, then asks a new DebugSession to update the output setting.
 * Enabling follows the online and pacState flags, and the tooltip names the flag that is missing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

import com.renlalio.apps.ui.AppAction;

public class ExecOutputsAction extends AppAction {

    private static ExecOutputsAction instance = null;
    public static synchronized ExecOutputsAction getInstance() {
        if (instance == null) {
            instance = new ExecOutputsAction();
        }

        return instance;
    }

    public ExecOutputsAction() {
        super(
            ResourceLoader.getBundleString("apps/uilabels/AdcEditorPanel", "EXEC_OUTPUTS"),
            new ImageIcon(ResourceLoader.loadImageResource("apps/images/exec_outputs.png"))
        );

        this.putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcEditorPanel", "EXEC_OUTPUTS"));
        this.putValue("BasicToolTip", ResourceLoader.getBundleString("apps/uilabels/AdcEditorPanel", "EXEC_OUTPUTS"));

        this.putValue("selected", DebugSession.isEnableOutput());

        this.enableStateTracking();
        this.trackOnlineState();
    }

    @Override
    public void performAction(ActionEvent e) {
        // The event source must be an AbstractButton, otherwise the cast throws
        // ClassCastException.
        boolean newState = ((AbstractButton) e.getSource()).isSelected();

        // The static flag is stored before updateEnableOutput is called on the new session.
        DebugSession.setEnableOutput(newState);
        this.putValue("selected", newState);

        new DebugSession().updateEnableOutput();
    }

    @Override
    public boolean canEnable() {
        String tip = "<html>" + this.getValue("BasicToolTip");

        // The offline reason is reported ahead of the not-in-debug reason.
        if (!this.online) {
            tip += ("<br>" + ResourceLoader.getBundleString("apps/uilabels/AdcEditorPanel", "DISABLED_OFFLINE") + "</html>");
        } else if (!this.pacState) {
            tip += ("<br>" + ResourceLoader.getBundleString("apps/uilabels/AdcEditorPanel", "DISABLED_NOT_DEBUG") + "</html>");
        }

        this.putValue(SHORT_DESCRIPTION, tip);
        return this.online && this.pacState;
    }
}
