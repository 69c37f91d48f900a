/*
 * Lets the user pick a PID loop from the open project in a combo box, next to a button for the
 * tune action. reloadPids rebuilds the list from the PID instructions of every task in the current
 * project. selectedPid gives the chosen instruction back to callers, so reloadPids must run once a
 * project is open before anything can be picked.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.ActionButton;
import com.renlalio.common.model.instruction.AdcInst_PID;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class PidSelectorPanel extends JPanel {

    /**
     * Typed as Object because the list mixes placeholder strings with PidItem wrappers.
     */
    private JComboBox<Object> pidCombo = new JComboBox<>();
    private static String NotSelected = "Select PID";
    private static String NoPidsId = "No PIDs";

    public PidSelectorPanel() {
        super(new FlowLayout(FlowLayout.LEFT, 2, 2));
        setBackground(new Color(235, 235, 235));
        add(pidCombo);
        ActionButton btnTune = new ActionButton(TunePidAction.getInstance());
        // The text is cleared after construction so the action's name is not shown on the button.
        btnTune.setText(null);
        add(btnTune);
    }

    protected void reloadPids() {
        // Clearing first means that with no open project the combo ends up empty rather than
        // keeping a previous project's entries.
        clearPids();
        if (ProjectManager.getCurrentProject() != null) {
            List<AdcInst_PID> pids = ProjectManager.getCurrentProject()
                                                   .getAllTasksOrdered()
                                                   .stream()
                                                   .flatMap(t -> t.getPidInstructions().stream())
                                                   .collect(Collectors.toList());
            // The emptiness test counts every PID instruction, in use or not, so a project whose
            // PIDs are all out of use shows only the "Select PID" entry.
            if (!pids.isEmpty()) {
                pidCombo.addItem(NotSelected);
                pids.stream().filter(p -> p.isInUse()).forEach(p -> pidCombo.addItem(new PidSelectorPanel.PidItem(p)));
            } else {
                pidCombo.addItem(NoPidsId);
            }
        }
    }

    protected void clearPids(){
        pidCombo.removeAllItems();
    }

    protected AdcInst_PID selectedPid() {
        Object sel = pidCombo.getSelectedItem();
        // Placeholder strings and an empty combo, where the selection is null and instanceof
        // fails, both give null.
        return sel instanceof PidSelectorPanel.PidItem ? ((PidSelectorPanel.PidItem) sel).pid : null;
    }

    /**
     * Wraps an instruction so the combo displays its loop name through toString while selectedPid
     * can still reach the instruction.
     */
    private class PidItem {
        private AdcInst_PID pid;
        private PidItem(AdcInst_PID p) {
            pid = p;
        }
        @Override
        public String toString() {
            return pid.getLoopName();
        }
    }

}
