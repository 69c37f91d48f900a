/*
 * Action that calls openLadderEditor on a new DebugSession. It is enabled only while both the
 * online and pacState flags are true, and its tooltip names the condition that is missing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.AppAction;

public class ShowBreakpointsAction extends AppAction {

    private static ShowBreakpointsAction instance = null;
    /**
     * Creates one shared instance on first use. The method is synchronized so that concurrent
     * first calls cannot create two instances.
     */
    public static synchronized ShowBreakpointsAction getInstance() {
        if (instance == null) {
            instance = new ShowBreakpointsAction();
        }

        return instance;
    }

    public ShowBreakpointsAction() {
        super(
            ResourceLoader.getBundleString("apps/uilabels/AdcEditorPanel", "SHOW_BRK_BTN"),
            new ImageIcon(ResourceLoader.loadImageResource("apps/images/debug_show_bp.png"))
        );

        this.putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcEditorPanel", "SHOW_BRK_BTN"));
        this.putValue("BasicToolTip", ResourceLoader.getBundleString("apps/uilabels/AdcEditorPanel", "SHOW_BRK_BTN"));

        this.enableStateTracking();
        this.trackOnlineState();
    }

    @Override
    public void performAction(ActionEvent e) {
        new DebugSession().openLadderEditor();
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
