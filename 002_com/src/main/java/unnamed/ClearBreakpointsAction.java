/*
 * Toolbar/menu action that creates a new DebugSession and calls its validateProgram when
 * triggered. It is enabled only while the inherited online and pacState flags are both true, and
 * canEnable rebuilds the tooltip to name the condition that is missing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.AppAction;

public class ClearBreakpointsAction extends AppAction {

    private static ClearBreakpointsAction instance = null;
    /**
     * Creates one shared instance on first use. The method is synchronized so that two concurrent
     * first calls cannot build two instances. The constructor stays public, so separate instances
     * can still be made directly.
     */
    public static synchronized ClearBreakpointsAction getInstance() {
        if (instance == null) {
            instance = new ClearBreakpointsAction();
        }

        return instance;
    }

    public ClearBreakpointsAction() {
        super(
            ResourceLoader.getBundleString("apps/uilabels/AdcEditorPanel", "CLEAR_BRK_BTN"),
            new ImageIcon(ResourceLoader.loadImageResource("apps/images/debug_clear_bp.png"))
        );

        this.putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcEditorPanel", "CLEAR_BRK_BTN"));
        this.putValue("BasicToolTip", ResourceLoader.getBundleString("apps/uilabels/AdcEditorPanel", "CLEAR_BRK_BTN"));

        this.enableStateTracking();
        this.trackOnlineState();
    }

    @Override
    public void performAction(ActionEvent e) {
        new DebugSession().validateProgram();
    }

    @Override
    public boolean canEnable() {
        // The tooltip starts from the label stored under BasicToolTip. The offline check comes
        // first, so when both flags are false only the offline message is appended.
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
