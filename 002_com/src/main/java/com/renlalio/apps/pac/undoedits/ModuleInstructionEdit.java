/*
 * Undoes and redoes replacing the slave module at a node on the plc. Redo removes any module found
 * at construction time and adds the new one; undo removes the new one and restores the earlier
 * one. In both directions the collected instructions are pointed at whichever module is now
 * present, and a validation event and a view event are dispatched before the base class runs.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPeripheralSlaveModule;
import com.renlalio.common.model.system.AdcSystem;

import java.util.HashSet;
import java.util.Set;

/**
 * Swaps a peripheral slave module on plc. It also repoints the instructions that refer to
 * that node between the old and new module.
 */
public abstract class ModuleInstructionEdit <T extends AdcPeripheralSlaveModule, S extends AdcInstruction>
      extends AbstractUndoEdit
   implements PeripheralSlaveOps<T, S>
{
	private T module;
	private T previousModule;
	/**
	 * Filled only when a module already sat at the node and counts as the same slave; otherwise
	 * undo and redo repoint no instructions and send no validation event.
	 */
	private Set<S> instructions = new HashSet<S>();
	
	public ModuleInstructionEdit(T module, Class<S> type)
	{
		// Uses the module's own node number as the node whose current occupant is being replaced.
		this(module, module.getNodeNumber(), type);
	}
	
	public ModuleInstructionEdit(T module, int changedNodeNumber, Class<S> type)
	{
		this.module = module;
		
		// A negative node number skips the lookup and leaves no previous module, so undo only
		// removes the new module.
		if (changedNodeNumber >= 0)
		{
			previousModule = getSlaveModule(plc, changedNodeNumber);
			
			if (previousModule != null)
			{
				if (isSameSlave(previousModule, module))
				{
					collectInstructions(AdcSystem.getProject(), instructions, type, changedNodeNumber);
				}
			}
		}
	}
	
	@Override public void undo()
	{
		removeSlaveModule(plc, module);
		
		if (previousModule != null)
		{
			addSlaveModule(plc, previousModule);
		}
		
		if (!instructions.isEmpty())
		{
			instructions.forEach((instruction) -> updateInstruction(instruction, previousModule));
			
			ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
		}
		
		ViewDispatcher.dispatch(getViewItem(module));

		super.undo();
	}
	
	@Override public void redo()
	{
		if (previousModule != null)
		{
			removeSlaveModule(plc, previousModule);
		}
		
		addSlaveModule(plc, module);
		
		if (!instructions.isEmpty())
		{
			instructions.forEach((instruction) -> updateInstruction(instruction, module));
			
			ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
		}
		
		ViewDispatcher.dispatch(getEditView(module));

		super.redo();
	}
}
