/*
 * Declares the hooks a generic module undo edit needs for one kind of peripheral module: lookup by
 * node, adding and removing on the PLC, type comparison, matching and binding instructions, and
 * view events. collectInstructions is the only shared logic, and it relies on matchesNode.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPeripheralSlaveModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;

import java.util.Set;

/**
 * Operations an undo edit needs in order to handle a kind of PLC peripheral module.
 * @param <T> the type of PLC peripheral module managed by the handler
 * @param <S> the type of instruction to be searched for in the controller program for potential renumbering
 */
public interface ModuleUndoHandler<T extends AdcPeripheralSlaveModule, S extends AdcInstruction> {

	/**
	 * Adds every instruction of the given type, from any task, whose node matches. Does nothing
	 * when type is null. The caller's set is filled in place, so duplicates collapse.
	 */
	default void collectInstructions(AdcProject project, Set<S> instructions, Class<S> type, int node) {
		if (type != null) {
			project.getInstructions(type).forEach((task, instrs) -> instrs.stream().filter(instr -> matchesNode(instr, node)).forEach(instruction -> instructions.add(instruction)));
		}
	}

	/* Encapsulate generic method calls for operations common to the connected module type */

	T getModule(AdcPlc plc, int node);

	void addModule(AdcPlc plc, T module);

	void removeModule(AdcPlc plc, T module);

	boolean differsInType(T module, T uninitModule);

	boolean matchesNode(S instruction, int node);

	void bindInstructionToModule(S instruction, T module);

	ViewEvents.ViewEvent<?> addedChange(T module);

	ViewEvents.ViewEvent<?> deletedChange(T module);
}
