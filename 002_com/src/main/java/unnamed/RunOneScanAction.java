/*
 * Action that runs a single scan through a new DebugSession. It is enabled only while both the
 * online and pacState flags are true, and its tooltip names the condition that is missing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.AppAction;

public class RunOneScanAction extends AppAction {

    private static RunOneScanAction instance = null;
    /**
     * Creates one shared instance on first use. The method is synchronized so that concurrent
     * first calls cannot create a second instance.
     */
    public static synchronized RunOneScanAction getInstance() {
        if (instance == null) {
            instance = new RunOneScanAction();
        }

        return instance;
    }

    public RunOneScanAction() {
        super(
            ResourceLoader.getBundleString("apps/uilabels/AdcEditorPanel", "RUN_ONE_SCAN"),
            new ImageIcon(ResourceLoader.loadImageResource("apps/images/debug_singlescan.png"))
        );

        this.putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcEditorPanel", "RUN_ONE_SCAN"));
        this.putValue("BasicToolTip", ResourceLoader.getBundleString("apps/uilabels/AdcEditorPanel", "RUN_ONE_SCAN"));

        this.enableStateTracking();
        this.trackOnlineState();
    }

    @Override
    public void performAction(ActionEvent e) {
        new DebugSession().singleScan();
    }

    @Override
    public boolean canEnable() {
        // The offline message takes priority. The not-in-debug message appears only when the
        // action is online but pacState is false.
        String tip = "<html>" + this.getValue("BasicToolTip");

        if (!this.online) {
            tip += ("<br>" + ResourceLoader.getBundleString("apps/uilabels/AdcEditorPanel", "DISABLED_OFFLINE") + "</html>");
        } else if (!this.pacState) {
            tip += ("<br>" + ResourceLoader.getBundleString("apps/uilabels/AdcEditorPanel", "DISABLED_NOT_DEBUG") + "</html>");
        }

        this.putValue(SHORT_DESCRIPTION, tip);
        return this.online && this.pacState;
    }
}
