/*
 * Swaps the chassis at one position of a base group for a replacement chassis as a single undoable
 * step. The constructor records a module delete edit for every occupied slot at or past the
 * replacement's slot count, because those slots do not exist on the replacement. Redo deletes
 * those modules, swaps the chassis, then runs the inherited move redo. Undo runs the same steps in
 * reverse order. Both run inside a busy indicator task.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.SwingUtilities;

import unnamed.HardwareConfigFrame;

public class ChassisReplaceEdit extends ChassisMoveEdit
{
    private AdcBaseChassis replacementChassis;
    private List<ModuleDeleteEdit> slotEdits;

    public ChassisReplaceEdit(AdcBaseGroup targetGroup, int targetChassis, AdcBaseChassis replacement)
    {
        // The parent edit receives the chassis currently at targetChassis, so the inherited
        // chassis field holds the original chassis that is being replaced.
        super(targetGroup, targetChassis, targetGroup.getBaseChassis(targetChassis));
        replacementChassis = replacement;

        slotEdits = new ArrayList<>();
        // Scanning starts at the replacement's slot count. For example, with 10 original slots and
        // 6 on the replacement, slots 6 to 9 are checked, and only those holding a module get a
        // delete edit. If the replacement has as many slots or more, the list stays empty.
        int slot = replacementChassis.getNumSlots();
        int slotCount = chassis.getNumSlots();
        for(; slot < slotCount; ++slot)
        {
            if (chassis.getAdminModule(slot) != null)
            {
                // Edits are appended in ascending slot order; undo and redo rely on that order.
                slotEdits.add(new ModuleDeleteEdit(plc, baseGroup, chassis, slot));
            }
        }
    }

    @Override
    public void undo()
    {
        // The root of the hardware configuration frame is cast to Window to own the busy dialog,
        // so that frame must sit inside a Window.
        BusyIndicator.showBusyTask(
                (Window) SwingUtilities.getRoot(HardwareConfigFrame.getInstance()),
                "Replacing chassis...",
                true,
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The original chassis goes back first, then the parent undo runs, then
                        // the modules are restored. This mirrors redo step for step.
                        replaceChassis(replacementChassis, chassis);

                        ChassisReplaceEdit.super.undo();

                        // The iterator starts past the last element, so module deletes are undone
                        // from the highest slot down, the reverse of the order redo applied them.
                        ListIterator<ModuleDeleteEdit> edits = slotEdits.listIterator(slotEdits.size());
                        while(edits.hasPrevious())
                        {
                            ModuleDeleteEdit edit = edits.previous();
                            edit.undo();
                        }
                    }
                });
    }

    @Override
    public void redo()
    {
        BusyIndicator.showBusyTask(
                (Window) SwingUtilities.getRoot(HardwareConfigFrame.getInstance()),
                "Replacing chassis...",
                true,
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Modules in slots the replacement lacks are deleted before the chassis
                        // swap, lowest slot first.
                        for (ModuleDeleteEdit edit : slotEdits)
                        {
                            edit.redo();
                        }

                        replaceChassis(chassis, replacementChassis);

                        // ChassisReplaceEdit.super reaches the parent class's redo from inside the
                        // anonymous Runnable, where a plain super would refer to Runnable's own
                        // superclass.
                        ChassisReplaceEdit.super.redo();
                    }
                });
    }

    @Override
    public String getPresentationName()
    {
        return "Replace Chassis";
    }

    @Override
    public String getUndoPresentationName()
    {
        // Only the undo label differs; the plain and redo labels are both "Replace Chassis".
        return "Unreplace Chassis";
    }

    @Override
    public String getRedoPresentationName()
    {
        return "Replace Chassis";
    }
}
