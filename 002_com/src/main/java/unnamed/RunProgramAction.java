/*
 * Provides the single Run action for the PLC. After optional confirmation it starts a
 * RunPlcCommand on a new thread, and it recomputes its enabled state, selection and tooltip from
 * the PlcModeAction state flags whenever they change.
 */
package unnamed;

import com.renlalio.apps.pac.plc.RunPlcCommand;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class RunProgramAction extends PlcModeAction {

    private static final String tipEnabledSelected = ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PLC_RUN_PROG_TIP_ENABLED_SELECTED");
    private static final String tipEnabledUnselected = ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PLC_RUN_PROG_TIP_ENABLED_UNSELECTED");

    private static RunProgramAction instance = null;

    public synchronized static RunProgramAction getInstance() {
        return instance == null
                ? (instance = new RunProgramAction())
                : instance;
    }

    private RunProgramAction() {
        super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PLC_RUN_PROG_MI"), 
                new ImageIcon(ResourceLoader.loadImageResource("apps/images/run_program.png")));
        putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PLC_RUN_PROG_BTN"));
        // Sets the initial look from the flags the base constructor set, so before any Online
        // event the action is disabled and shows the offline tip.
        updateState();
    }

    @Override
    public void performAction(ActionEvent event) {
        if (checkEnabled() && !isStopState() && confirmModeChange("Run")) {
            Thread runThread = new Thread(new RunPlcCommand());
            runThread.start();
        }
    }

    @Override
    protected void updateState() {
        boolean actionEnabled = false;
        boolean actionSelected = false;
        String tip = null;
        // The first failing check picks the tip, in the order offline, switch not off, then
        // running; for example, online with the switch off and State 0 gives enabled, selected and
        // tipEnabledSelected.
        if (!isOnline())
            tip = tipDisabledOffline;
        else if (!isSwitchOff())
            tip = tipDisabledSwitch;
        else if (isRunState())
            tip = tipDisabledNotInStop;
        else {
            actionEnabled = true;
            actionSelected = isStopState();
            tip = actionSelected ? tipEnabledSelected : tipEnabledUnselected;
        }
        setEnabled(actionEnabled);
        // Selection follows the stop flag even while the action is disabled.
        setSelected(isStopState());
        putValue(Action.SHORT_DESCRIPTION, tip);
    }
}
