/*
 * Records moving a chassis between positions in the base groups of a PLC. The constructor resolves
 * the reference chassis at one below the given source and target positions and builds one
 * auto-verify setter per installed module. Redo runs the setters with true and then moves the
 * chassis to the target group; undo runs them with false and moves it back. Both run as busy tasks
 * over the hardware configuration window.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcSlot;

import java.awt.Window;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import unnamed.HardwareConfigFrame;

public class MoveChassisEdit extends ChassisMoveEdit {
    private AdcBaseChassis sourceChassis;
    private AdcBaseGroup targetGroup;
    private AdcBaseChassis targetChassis;
    private List<Consumer<Boolean>> moduleCallbacks;

    public MoveChassisEdit(AdcPlc plc, int sourceGrp, int sourceCh,
            int targetGrp, int targetCh) {
        super(plc.getBaseGroup(sourceGrp), sourceCh,
                plc.getBaseGroup(sourceGrp).getBaseChassis(sourceCh));
        // The neighbour lookups use the position minus one; for example, targetCh 3 resolves
        // targetGroup.getBaseChassis(2).
        sourceChassis = baseGroup.getBaseChassis(sourceCh-1);
        targetGroup = plc.getBaseGroup(targetGrp);
        targetChassis = targetGroup.getBaseChassis(targetCh-1);

        // One callback per module in the chassis; run with true on redo
        // and with false on undo.
        moduleCallbacks = chassis.getSlots().stream()
                .map((AdcSlot s) -> s.getAdminModule())
                .filter((AdcModule m) -> (m != null))
                .map((AdcModule m) -> createAutoVerifySetter(m, targetGroup))
                .collect(Collectors.toList());
    }

    @Override
    public void undo() {
        BusyIndicator.showBusyTask((Window) SwingUtilities.getRoot(HardwareConfigFrame.getInstance()), "Unmoving chassis...", true, new Runnable() {
            @Override
            public void run() {
                moduleCallbacks.forEach((Consumer<Boolean> c) -> c.accept(false));
                moveChassis(chassis, targetGroup, sourceChassis, baseGroup);
                // The qualified super call reaches the edit's superclass from inside the anonymous
                // Runnable; it runs after the chassis move, within the busy task.
                MoveChassisEdit.super.undo();
            }
        });
    }

    @Override
    public void redo() {
        BusyIndicator.showBusyTask((Window) SwingUtilities.getRoot(HardwareConfigFrame.getInstance()), "Moving chassis...", true, new Runnable() {
            @Override
            public void run() {
                moduleCallbacks.forEach((Consumer<Boolean> c) -> c.accept(true));
                moveChassis(chassis, baseGroup, targetChassis, targetGroup);
                MoveChassisEdit.super.redo();
            }
        });
    }

    /**
     * The labels are fixed English text rather than bundle lookups.
     */
    @Override
    public String getPresentationName() {
        return "Move Chassis";
    }

    @Override
    public String getUndoPresentationName() {
        return "Unmove Chassis";
    }

    @Override
    public String getRedoPresentationName() {
        return "Move Chassis";
    }
}
