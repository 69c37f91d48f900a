/*
 * Provides the single Stop action for the PLC. After optional confirmation it starts a
 * StopPlcCommand on a new thread, and its enabled state, selection and tooltip follow the
 * PlcModeAction flags.
 */
package unnamed;

import com.renlalio.apps.pac.plc.StopPlcCommand;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class StopProgramAction extends PlcModeAction {

    /**
     * Instance fields initialise after the PlcModeAction constructor returns and before this
     * constructor's body, so the updateState call below sees them set.
     */
    private String tipEnabledSelected = ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PLC_STOP_PROG_TIP_ENABLED_SELECTED");
    private String tipEnabledUnselected = ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PLC_STOP_PROG_TIP_ENABLED_UNSELECTED");

    private static StopProgramAction instance = null;
    
    public synchronized static StopProgramAction getInstance() {
        return instance == null 
                ? (instance = new StopProgramAction()) 
                : instance;
    }

    private StopProgramAction() {
        super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PLC_STOP_PROG_MI"),
                new ImageIcon(ResourceLoader.loadImageResource("apps/images/stop_program.png")));
        putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PLC_STOP_PROG_BTN"));
        updateState();
    }

    @Override
    public void performAction(ActionEvent event) {
        // Does nothing while idle, that is, while neither the stop flag nor the run flag is set.
        if (checkEnabled() && !isIdleState() && confirmModeChange("Stop")) {
            new Thread(new StopPlcCommand()).start();
        }
    }

    @Override
    protected void updateState() {
        boolean actionEnabled = false;
        boolean actionSelected = false;
        String tip = null;
        if (!isOnline())
            tip = tipDisabledOffline;
        else {
            actionEnabled = true;
            // Being online is the only condition here, and selected means idle; for example, a
            // State value of 1 sets neither flag and so selects the action.
            actionSelected = isIdleState();
            tip = actionSelected ? tipEnabledSelected : tipEnabledUnselected;
        }
        setEnabled(actionEnabled);
        setSelected(isIdleState());
        putValue(Action.SHORT_DESCRIPTION, tip);
    }
}
