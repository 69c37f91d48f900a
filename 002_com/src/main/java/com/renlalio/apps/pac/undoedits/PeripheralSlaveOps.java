package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPeripheralSlaveModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;

import java.util.Set;

/**
 * Provides a number of functions useful for modifying and dispatching update
 * events for peripheral slaves.
 */

public interface PeripheralSlaveOps<T extends AdcPeripheralSlaveModule, S extends AdcInstruction> {
    /**
     * Searches the project for instructions directed at a peripheral slave device.
     * @param projectInstructions The project to scan.
     * @param accumulator A set which the results will be accumulated in
     * @param instructionType The parent class of an instruction to search. When null, nothing is searched.
     * @param slot The slave device to which the instruction is directed
     */
    default void collectInstructions(AdcProject projectInstructions,
                                     Set<S> accumulator,
                                     Class<S> instructionType,
                                     int slot) {
        // Matches from every task land in one set, so an instruction found twice is kept once; the
        // set is only added to, never cleared.
        if (instructionType != null) {
            // gather all instructions that meet our requirements.
            projectInstructions.getInstructions(instructionType)
                .forEach((task, list) -> list.stream()
                .filter(i -> matchesInstruction(i, slot))
                .forEach((i) -> accumulator.add(i)));
        }
    }


    T getSlaveModule(AdcPlc plc, int slot);

    void addSlaveModule(AdcPlc plc, T slave);

    void removeSlaveModule(AdcPlc plc, T slave);

    boolean isSameSlave(T a, T b);

    /**
     * Used by collectInstructions as the filter that decides which instructions are directed at
     * the given slot.
     */
    boolean matchesInstruction(S instruction, int slot);

    void updateInstruction(S instruction, T slaveModule);


    /**
     * Gets the view event to open the editor dialog for this module.
     * @param slave The slave module for which editor information is being
     *                 obtained.
     * @return The view event emitted for view controllers to use.
     */
    ViewEvents.ViewEvent<?> getEditView(T slave);

    /**
     * Gets the view event to publish hardware events for this specific editor.
     * @param slave The slave module for which event data is being obtained
     * @return The view event emitted for the tree view
     */
    ViewEvents.ViewEvent<?> getViewItem(T slave);
}
