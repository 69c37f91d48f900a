/*
 * Supplies default methods that keep UDI definitions' parent links and jump instruction names
 * consistent. assignUniqueName builds a base name and passes it to a NameCompleter seeded with the
 * names of jump instructions in a program module, and applies the result. addUdiParents and
 * removeUdiParents feed each instruction/parent-definition pair through forEachUdiPair. They
 * reload the UDI view only if at least one pair was actually changed.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.AdcJumpInstruction;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;

import java.util.List;
import java.util.function.BiConsumer;

import unnamed.NameCompleter;
import unnamed.UDIManager;

public interface UdiParentUpdater {
    /**
     * Only jump instructions are named. For a UDI instruction the parent program's definition
     * becomes the name source. For any other jump instruction the source is null, so
     * assignUniqueName falls back to the system default program module and getDefaultSource.
     */
    default void updateUdiDefinition(
            AdcInstruction instruction, AdcRllProgram parentProgram
    ) {
        if (instruction instanceof AdcJumpInstruction) {
            AdcInst_UDI udiInstruction = instruction instanceof AdcInst_UDI
                    ? (AdcInst_UDI) instruction : null;
            UDIDefinition udiDefinition = udiInstruction != null
                    ? UDIDataManager.getInstance()
                    .getUDIDefinition(parentProgram) : null;

            // The definition serves as the program source for naming
            assignUniqueName(instruction, udiDefinition);
        }
    }

    default void assignUniqueName(
            AdcInstruction instruction, ProgramSource programSource
    ) {
        if (instruction instanceof AdcJumpInstruction) {
            AdcJumpInstruction instruction1 = (AdcJumpInstruction) instruction;

            // The candidate names come from the AdcJumpInstruction instances of the source's
            // program module, or of the system default module when the source is null, each read
            // through getName.
            NameCompleter completer
                    = new NameCompleter<>(
                    (programSource != null
                            ? programSource.getProgramModule() : AdcSystem.getDefaultProgramModule())
                            .getInstructions(
                                    AdcJumpInstruction.class, instruction1
                            ), AdcJumpInstruction::getName
            );

            String instructionName = instruction1.getClass()
                    .getSimpleName();
            String instructionFullName = instruction1.getName();
            // typeName is the text after the last underscore of the class's simple name, so
            // AdcInst_UDI gives "UDI". With no underscore, lastIndexOf returns -1 and the whole
            // simple name is used.
            String typeName = instructionName.substring(
                    instructionName.lastIndexOf('_') + 1
            );
            // Keep an existing name, else build one from the source name and the type
            String baseName = instructionFullName != null
                    && !instructionFullName.isEmpty()
                    ? instructionFullName
                    : (programSource != null
                    ? programSource : getDefaultSource()).getName() + " " + typeName;

            String uniqueName = completer.getUniqueName(
                    instruction, baseName
            );
            instruction1.setName(uniqueName);
        }
    }

    /**
     * Resolved from the application context on each call; implementers may override it.
     */
    default ProgramSource getDefaultSource() {
        return ProjectManager.getProgramSource();
    }

    default void addUdiParent(
            AdcInstruction instruction, AdcRllProgram parent
    ) {
        addUdiParents(List.of(instruction), parent);
    }

    /**
     * An empty list, or one with no usable pairs, changes nothing and skips the reload.
     */
    default void addUdiParents(List<? extends AdcInstruction> instructions, AdcRllProgram parent) {
        boolean refresh = forEachUdiPair(
                instructions, parent, UDIDefinition::addParent
        );

        if (refresh) {
            refreshView();
        }
    }

    default void removeUdiParent(
            AdcInstruction instruction, AdcRllProgram parent
    ) {
        removeUdiParents(List.of(instruction), parent);
    }

    default void removeUdiParents(List<? extends AdcInstruction> instructions, AdcRllProgram parent) {
        boolean refresh = forEachUdiPair(
                instructions, parent, UDIDefinition::removeParent
        );

        if (refresh) {
            refreshView();
        }
    }

    default void refreshView() {
        UDIManager.getInstance().reloadUdis();
    }

    /**
     * Only AdcInst_UDI instructions that have their own definition are considered. The parent's
     * definition is looked up only in that case, once per instruction. A pair with either side
     * null is skipped. The method returns true as soon as the consumer has run at least once.
     */
    private boolean forEachUdiPair(
            List<? extends AdcInstruction> instructions,
            AdcRllProgram parent,
            BiConsumer<UDIDefinition, UDIDefinition> pairConsumer
    ) {
        boolean consumed = false;
        for (AdcInstruction instruction : instructions) {
            if (instruction instanceof AdcInst_UDI) {
                AdcInst_UDI udi = (AdcInst_UDI) instruction;
                UDIDefinition definition = udi.getUDIDefinition();
                UDIDefinition parentDefinition
                        = definition != null ? UDIDataManager.getInstance()
                        .getUDIDefinition(parent) : null;

                if (definition != null && parentDefinition != null) {
                    pairConsumer.accept(definition, parentDefinition);
                    consumed = true;
                }
            }
        }
        return consumed;
    }
}
