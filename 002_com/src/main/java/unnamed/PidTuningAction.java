/*
 * Single shared action that opens the PID tuning frame and, when a PID instruction has been set,
 * loads it there. The instruction is held statically, so the value last given to setPidInstruction
 * is used by every later performAction call.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.instruction.AdcInst_PID;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class PidTuningAction
    extends AppAction
{
    private static PidTuningAction instance = null;

    private static AdcInstruction instruction = null;

    public static synchronized PidTuningAction getInstance()
    {
        return ((instance == null) ? (instance = new PidTuningAction()) : instance);
    }

    protected PidTuningAction()
    {
        super("PID Tuning", new ImageIcon(LegacyResourceLoader.loadImageResource("apps/images/pid_monitor.png")));

        this.instruction = instruction;

        putValue("SHORTNAME", "PID Tuning");
        putValue(SHORT_DESCRIPTION, "PID Tuning");
    }

    @Override
    public void performAction(ActionEvent ae)
    {
        // The frame is shown first; the PID is added only when the stored instruction is a PID
        // instruction.
        PidTuningFrame.getInstance().showAndActivate();
        if (instruction instanceof AdcInst_PID)
        {
            ((PidTuningFrame) PidTuningFrame.getInstance()).showPid((AdcInst_PID) instruction);
        }
    }

    public void setPidInstruction(AdcInst_PID pid)
    {
        // Not cleared after use, so later actions show this PID again until another is set.
        instruction = pid;
    }
}
