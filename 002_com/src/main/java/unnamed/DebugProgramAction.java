/*
 * Toggle action that starts PLC debug mode. updateState walks a fixed chain of checks: online,
 * switch, stop state, full mode, open view, project in sync and monitor permission. The action is
 * enabled only when every check passes, and the tooltip shows the first reason that fails. The
 * selected state always mirrors isRunState. The constructor computes this state once, then
 * registers for the monitorPerm login property and for project and sync view events.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.pac.plc.PlcDebugModeTask;
import com.renlalio.apps.pac.ui.LoginManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;

public class DebugProgramAction extends PlcModeAction {
    /**
     * These two tooltips are used only when the action is enabled. updateState picks one according
     * to whether the run state is already active.
     */
    private String tipEnabledSelected = ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PLC_DEBUG_PROG_TIP_ENABLED_SELECTED");
    private String tipEnabledUnselected = ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PLC_DEBUG_PROG_TIP_ENABLED_UNSELECTED");

    private static DebugProgramAction instance = null;
    public static synchronized DebugProgramAction getInstance() {
        if (instance == null) {
            instance = new DebugProgramAction();
        }
        return instance;
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain the action.
     */
    private DebugProgramAction() {
        super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PLC_DEBUG_PROG_MI"),
            new ImageIcon(ResourceLoader.loadImageResource("apps/images/debug_program.png")));

        this.putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PLC_DEBUG_PROG_BTN"));

        this.updateState();

        LoginManager.getInstance().addPropertyChangeListener("monitorPerm", this);
        ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, this);
        ViewDispatcher.addListener(ViewEvents.SyncEvent.class, this);
    }

    @Override
    public void performAction(ActionEvent e) {
        // Does nothing if checkEnabled fails or the run state is already active. The DebugSession
        // is constructed and not kept. PlcDebugModeTask then runs on a thread of its own rather
        // than on the caller's.
        if (this.checkEnabled()) {
            if (!this.isRunState()) {
                new DebugSession();
                new Thread(new PlcDebugModeTask()).start();;
            }
        }
    }

    @Override
    protected void updateState() {
        boolean enabled = false;
        String tip = null;
        // Branch order matters because each branch masks the ones after it. For example, an
        // offline controller reports only the offline reason even when later checks would also
        // fail.
        if (!this.isOnline()) {
            tip = this.tipDisabledOffline;
        } else if (!this.isSwitchOff()) {
            tip = this.tipDisabledSwitch;
        } else if (this.isStopState()) {
            tip = this.tipDisabledNotInStop;
        } else if (!this.isFullMode()) {
            tip = this.tipDisabledServiceMode;
        } else if (!this.isViewOpened()) {
            tip = this.tipDisabledEditingProj;
        } else if (this.isOutOfSync()) {
            tip = this.tipDisabledProjChanged;
        } else if (!this.isMonitorPermitted()){
            tip = this.tipDisabledNotAllowed;
        } else {
            enabled = true;
            tip = (this.isRunState() ? this.tipEnabledSelected : this.tipEnabledUnselected);
        }
        this.setEnabled(enabled);
        this.setSelected(this.isRunState());
        this.putValue(SHORT_DESCRIPTION, tip);
    }
}
