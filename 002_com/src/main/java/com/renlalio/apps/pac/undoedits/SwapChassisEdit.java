/*
 * Undoable swap of two chassis in a PLC's base groups. The constructor builds one setter per
 * affected module with createAutoVerifySetter, each given the group on the other side of the swap.
 * Redo applies the setters with true and calls swapChassis with the two locations in swapped
 * order; undo applies them with false and calls it with the original order. Both run inside a
 * busy-indicator task owned by the hardware configuration window, with the superclass call inside
 * that task.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcPlc;

import java.awt.Window;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.SwingUtilities;

import unnamed.HardwareConfigFrame;

public class SwapChassisEdit extends ChassisMoveEdit
{
    private int group1Index;
    
    private int chassis1Index;
    
    private int group2Index;
    
    private int chassis2Index;
    
    /**
     * One setter per admin module in the affected chassis; redo calls accept(true), undo
     * accept(false).
     */
    private List<Consumer<Boolean>> slotSwaps;
    
    public SwapChassisEdit(AdcPlc plc, int group1Index, int chassis1Index, int group2Index, int chassis2Index)
    {
        this.plc = plc;
        this.group1Index = group1Index;
        this.chassis1Index = chassis1Index;
        this.group2Index = group2Index;
        this.chassis2Index = chassis2Index;
        
        AdcBaseGroup[] groups = new AdcBaseGroup[]
        {
            plc.getBaseGroup(group1Index),
            plc.getBaseGroup(group2Index)
        };
        
        // Only chassis1Index picks the branch: above 1, just the two named chassis contribute
        // modules; otherwise every chassis of each group except its first does.
        if (chassis1Index > 1)
        {
            AdcBaseChassis[] chassis = new AdcBaseChassis[]
            {
                groups[0].getBaseChassis(chassis1Index),
                groups[1].getBaseChassis(chassis2Index)
            };
            
            // i is 0 or 1; a module from side i gets its setter for groups[1 - i], the other
            // group.
            slotSwaps = IntStream.range(0, 2)
                .mapToObj(i -> chassis[i].getSlots()
                        .stream()
                        .map(s -> s.getAdminModule())
                        .filter(m -> m != null)
                        .map(m -> createAutoVerifySetter(m, groups[1 - i])).collect(Collectors.toList()))
                .flatMap(List::stream)
                .collect(Collectors.toList());
        }
        else
        {
            slotSwaps = IntStream.range(0, 2)
                            .mapToObj(i -> groups[i].getChassis()
                                .stream()
                                .skip(1)
                                .flatMap(c -> c.getSlots()
                                                .stream()
                                                .map(s -> s.getAdminModule())
                                                .filter(m -> m != null)
                                                .map(m -> createAutoVerifySetter(m, groups[1 - i]))))
                    .flatMap(Function.identity()).collect(Collectors.toList());
        }
    }
    
    @Override
    public void undo()
    {
        // Setters, chassis swap and superclass undo all run together inside the busy task.
        Runnable undo = new Runnable()
        {
            @Override
            public void run()
            {
                slotSwaps.forEach(c -> c.accept(false));
                // Original order here, against the reversed order used by redo.
                swapChassis(
                    new int[] {group1Index, group2Index},
                    new int[] {chassis1Index, chassis2Index});
                
                SwapChassisEdit.super.undo();
            }
        };
        
        // The busy dialog is owned by the root window of the hardware configuration frame.
        Window owner = (Window)SwingUtilities.getRoot(HardwareConfigFrame.getInstance());
        BusyIndicator.showBusyTask(
            owner,
            "Unswapping chassis...",
            true,
            undo
        );
    }

    @Override
    public void redo()
    {
        Runnable redo = new Runnable()
        {
            @Override
            public void run()
            {
                slotSwaps.forEach(s -> s.accept(true));
                swapChassis(
                    new int[] {group2Index, group1Index},
                    new int[] {chassis2Index, chassis1Index});
                
                SwapChassisEdit.super.redo();
            }
        };
        
        Window owner = (Window)SwingUtilities.getRoot(HardwareConfigFrame.getInstance());
        BusyIndicator.showBusyTask(
            owner,
            "Swapping chassis...",
            true,
            redo
        );
    }

    /**
     * Fixed labels, not taken from the resource bundle.
     */
    @Override
    public String getPresentationName() {
        return "Swap Chassis";
    }
    
    @Override
    public String getUndoPresentationName() {
        return "Unswap Chassis";
    }

    @Override
    public String getRedoPresentationName() {
        return "Swap Chassis";
    }
}
