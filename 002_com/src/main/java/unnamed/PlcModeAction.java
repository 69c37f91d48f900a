package unnamed;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent.ProjectAction;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent.SyncState;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.DontShowAgainPanel;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcProjectLink;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Base for CPU mode actions. State is kept as bits in stateFlags: 0 online, 1 full mode, 2 Switch
 * value 0, 3 State value 0, 4 State value 2, 5 monitor permission, 6 project open, 7 out of sync.
 * updateState runs only when a bit changes.
 */
public abstract class PlcModeAction extends AppAction implements ViewListener,
        PropertyChangeListener {

    protected static final String tipDisabledOffline = ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PLC_MODES_TIP_DISABLED_OFFLINE");
    protected static final String tipDisabledSwitch = ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PLC_MODES_TIP_DISABLED_SWITCH");
    protected static final String tipDisabledNotInStop = ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PLC_MODES_TIP_DISABLED_NOT_IN_STOP");
    protected static final String tipDisabledNotAllowed = ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PLC_MODES_TIP_DISABLED_NOT_ALLOWED");
    protected static final String tipDisabledServiceMode = ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PLC_MODES_TIP_DISABLED_SERVICE_MODE");
    protected static final String tipDisabledEditingProj = ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PLC_MODES_TIP_DISABLED_EDITING_PROJ");
    protected static final String tipDisabledProjChanged = ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PLC_MODES_TIP_DISABLED_PROJ_CHANGED");

    /**
     * Shared by all subclasses. Ticking "don't show again" in one dialog skips confirmation for
     * every mode action afterwards.
     */
    private static boolean confirmEnabled = true;
    
    // flags for current application state
    private int stateFlags = 0;
    
    protected PlcModeAction(String actionName, Icon actionIcon) {
        super(actionName, actionIcon);
        ConnectionState.AddPropertyChangeListener(this);
        PlcSessionManager.addStateListener(this);
        setSelected(false);
        // Monitor permission starts granted until a monitorPerm event clears it. The other bits
        // start clear.
        this.stateFlags |= (1 << 5); 
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent event) 
    {
        // Snapshot used to detect a change. Online and monitorPerm values are cast to Boolean, and
        // a null value throws.
        int prevStateFlags = this.stateFlags;
        // online state has changed
        if (event.getPropertyName().equals("Online")) {
            // unset bit corresponding to online state
            this.stateFlags &= ~(1);
            // set bit if user is online
            this.stateFlags |= (((Boolean)event.getNewValue()) ? 1 : 0) << 0;
            // get active connection
            AdcProjectLink link = PlcSessionManager.getActiveCommLink();
            // unset bit corresponding to full mode state
            this.stateFlags &= ~(1 << 1);
            // set bit if in full mode
            this.stateFlags |= ((link != null && link.isFullMode()) ? 1 : 0) << 1;
        }
        // CPU switch state has changed
        else if (event.getPropertyName().equals("Switch")) {
            // unset bit corresponding to switch state
            this.stateFlags &= ~(1 << 2);
            // set bit if switch is off
            this.stateFlags |= ((event.getNewValue().equals(Integer.valueOf(0))) ? 1 : 0) << 2;
        }
        // CPU state has changed
        else if (event.getPropertyName().equals("State")) {
            // unset bit corresponding to stop state
            this.stateFlags &= ~(1 << 3);
            // set bit if state is stop state
            this.stateFlags |= ((event.getNewValue().equals(Integer.valueOf(0))) ? 1 : 0) << 3;
            // unset bit corresponding to run state
            this.stateFlags &= ~(1 << 4); 
            // set bit if state is run state
            this.stateFlags |= ((event.getNewValue().equals(Integer.valueOf(2))) ? 1 : 0) << 4;
        }
        // monitor permission has changed
        else if (event.getPropertyName().equals("monitorPerm")) {
            // unset bit corresponding to monitor permission
            this.stateFlags &= ~(1 << 5);
            // set bit if monitor permission is granted
            this.stateFlags |= (((Boolean)event.getNewValue()) ? 1 : 0) << 5;
        }
        // states have changed
        if (this.stateFlags != prevStateFlags) {
            // notify children of update
            updateState();
        }
    }

    @Override
    public void viewChanged(ViewEvent<?> event) {
        // ProjectAction values other than OPENED or CLOSED leave bit 6 unchanged.
        int prevStateFlags = this.stateFlags;
        // get the new state from the event
        Enum<?> newState = event.getNewState();
        // sync state has changed
        if (event instanceof SyncEvent) {
            // unset bit corresponding to out-of-sync state
            this.stateFlags &= ~(1 << 7);
            // set bit if sync is out of sync
            this.stateFlags |= ((newState == SyncState.OUT_OF_SYNC) ? 1 : 0) << 7;
        }
        // project opened or closed state
        else {
            // project opened
            if (newState == ProjectAction.OPENED)
                // set bit corresponding to project open
                this.stateFlags |= (1 << 6);
            // project closed
            else if (newState == ProjectAction.CLOSED)
                // unset bit corresponding to project open
                this.stateFlags &= ~(1 << 6);
        }
        // states have changed
        if (this.stateFlags != prevStateFlags) {
            // notify children of update
            updateState();
        }
    }

    protected boolean isOnline() {
        // check bit corresponding to online state
        return (this.stateFlags & 1) != 0;
    }

    protected boolean isFullMode() {
        // check bit corresponding to full mode state
        return (this.stateFlags & (1 << 1)) != 0;
    }

    protected boolean isSwitchOff() {
        // check bit corresponding to switch state
        return (this.stateFlags & (1 << 2)) != 0;
    }

    protected boolean isStopState() {
        // check bit corresponding to stop state
        return (this.stateFlags & (1 << 3)) != 0;
    }

    /**
     * Also true before any State event arrives, since both bits start clear.
     */
    protected boolean isIdleState() {
        // check bit corresponding to stop state = 0 AND bit corresponding to run state = 0
        return (this.stateFlags & (1 << 3)) == 0 
                && (this.stateFlags & (1 << 4)) == 0;
    }

    protected boolean isRunState() {
        // check bit corresponding to run state
        return (this.stateFlags & (1 << 4)) != 0;
    }

    protected boolean isMonitorPermitted() {
        // check bit corresponding to monitor permission
        return (this.stateFlags & (1 << 5)) != 0;
    }

    protected boolean isViewOpened() {
        // check bit corresponding to project open
        return (this.stateFlags & (1 << 6)) != 0;
    }

    protected boolean isOutOfSync() {
        // check bit corresponding to out-of-sync state
        return (this.stateFlags & (1 << 7)) != 0;
    }

    abstract protected void updateState();

    /**
     * The checkbox is recorded whichever button is chosen. Only Yes (YES_OPTION) confirms, and
     * closing the dialog counts as No.
     */
    protected boolean confirmModeChange(String mode) {
        if (confirmEnabled) {
            DontShowAgainPanel messagePanel = new DontShowAgainPanel(
            "Are you sure you want to put CPU in " + mode + " mode?");
            int selected = JOptionPane.showConfirmDialog(UiUtils.mainFrame(), messagePanel,
                    "Run/Stop", JOptionPane.YES_NO_OPTION);
            confirmEnabled = !messagePanel.isDontShowChecked();

            return selected == JOptionPane.YES_OPTION;
        }

        return true;
    }
}
