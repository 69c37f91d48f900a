/*
 * Records one undoable change to an instruction's attributes. Each attribute name X is reached
 * through reflective getX/setX calls on the instruction. The constructor snapshots the current
 * value of every key in the changed-values map. Undo writes that snapshot back and redo writes the
 * changed values, and both run the same per-attribute steps. For an AdcInst_FOR, the LoopName
 * entry in the project instruction map is removed before the set and re-added after it. For other
 * instructions, a CurrentValue change on counters and timers is bracketed by removing and
 * re-adding a ProjectManager reference. After the loop, the ladder grid is refreshed.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcInst_CNT;
import com.renlalio.common.model.instruction.AdcInst_FOR;
import com.renlalio.common.model.instruction.AdcInst_SGCNT;
import com.renlalio.common.model.instruction.AdcInst_SGJMP;
import com.renlalio.common.model.instruction.AdcInst_SGRST;
import com.renlalio.common.model.instruction.AdcInst_TMR;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.GuiRllRung;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.AppLogger;
import unnamed.ResourceLoader;
import unnamed.TagManager2;

public class InstructionEdit extends LadderRungEdit
{
	/**
	 * The object edited by reflection; getters and setters are looked up on its runtime class, not
	 * on Copyable.
	 */
	Copyable instruction;
	/**
	 * Snapshot keyed by attribute name. A key whose getter failed at construction is absent, so
	 * undo skips that attribute.
	 */
	HashMap<String,Object> currentValues;
	/**
	 * The caller's map, held by reference. Redo applies it, and its size decides significance and
	 * whether undo and redo reach the tag refresh and superclass calls.
	 */
	HashMap<String,Object> changedValues;
	int rungIndex;
	
	/**
	 * Attribute names are getter/setter suffixes: key "Preset" is read with getPreset and later
	 * written with setPreset. Reflection failures are logged per key, so construction continues
	 * with the remaining keys.
	 */
	public InstructionEdit(Copyable inInstruction, HashMap<String,Object> inChangedValues, GuiRllRung inRung, int inRungIndex)
	{
		super(inRung);
		
		currentValues = new HashMap<String,Object>();
		
		instruction = inInstruction;
		
		changedValues = inChangedValues;
		
		rungIndex = inRungIndex;

		//get the current values so we can restore them when undo is called
		Class<? extends Copyable> cls = instruction.getClass();
		
		for (String attributeName : changedValues.keySet())
		{
			try
			{
				Method m = cls.getMethod("get" + attributeName,(Class[])null);
			
				currentValues.put(attributeName,m.invoke(instruction, (Object[])null));
			}
			catch (Exception e) 
			{
				AppLogger.logError(e);
			}
		}
	}

	/**
	 * Resolves the rung from the current program by inRungIndex. The stored rungIndex receives
	 * inLineIndex.
	 */
	public InstructionEdit(Copyable inInstruction, HashMap<String,Object> inChangedValues, int inRungIndex, int inLineIndex)
	{
		this(inInstruction,inChangedValues,(GuiRllRung)ProjectManager.getCurrentProgram().getRung(inRungIndex),inLineIndex);
	}
	
	@Override
	public boolean isSignificant() {
		// A null or empty change map marks the edit as insignificant.
		return changedValues != null && !changedValues.isEmpty();
	}
	
	@Override
	public void undo() {
		Iterator<String> iterator;
		Class<? extends Copyable> cls;
		
        Object[] setterParams = new Object[1];
        @SuppressWarnings("rawtypes")
		Class[] setterClasses = new Class[1];
        Object currentVal;

		cls = instruction.getClass();

		iterator = currentValues.keySet().iterator();

		while(iterator.hasNext())
		{
			Method m, setMethod;
			
			String attributeName = iterator.next();
			
			setterParams[0] = currentValues.get(attributeName);
			
			try
			{
				m = cls.getMethod("get" + attributeName);
				// The setter's parameter type comes from the getter's return type. A getter
				// returning int makes the lookup find set<Name>(int).
				setterClasses[0] = m.getReturnType();
				
				// The FOR branch replaces prepareValueChange, so the counter and timer
				// CurrentValue handling never runs for a FOR instruction.
				if (instruction instanceof AdcInst_FOR)
				{
					if (attributeName.equals("LoopName"))
					{
						//need to remove the old value as it won't allow us to add the new one below if not
						String originalValue = ((AdcInst_FOR)instruction).getLoopName();
						
						@SuppressWarnings("static-access")
						Map<String,AdcInstruction> instructionMap = ProjectManager.getInstructionMap();
							
						if (originalValue != null && originalValue.length() > 0)
						{
							instructionMap.remove(originalValue);
						}
					}
				}
				else
				{
					prepareValueChange(attributeName,instruction);
				}				

				// A saved null for a primitive-typed attribute skips the set, because invoking a
				// primitive setter with null would throw. That attribute keeps its present value.
				if (!setterClasses[0].isPrimitive() || setterParams[0] != null)
				{
					currentVal = m.invoke(instruction, (Object[])null);
					
					// The value being replaced is visited with TagDecRefEdit before the set and
					// the incoming value with TagIncRefEdit after it. Each set pairs both visits.
					new TagDecRefEdit().visit(currentVal);
					
					setMethod = cls.getMethod("set" + attributeName, setterClasses);

					setMethod.invoke(instruction,setterParams);

					new TagIncRefEdit().visit(setterParams[0]);
				}
				
				if (instruction instanceof AdcInst_FOR)
				{
					if (attributeName.equals("LoopName"))
					{
						String newValue = ((AdcInst_FOR)instruction).getLoopName();
						
						@SuppressWarnings("static-access")
						Map<String,AdcInstruction> instructionMap = ProjectManager.getInstructionMap();

						if (newValue != null && newValue.length() > 0)
						{
							// The name is registered only if it is free. If another instruction
							// already holds it, the map keeps that instruction.
							if (!instructionMap.containsKey(newValue))
							{
								instructionMap.put(newValue, (AdcInstruction)instruction);	
							}
						}	
					}
				}
				else
				{
					commitValueChange(attributeName,instruction);
				}			
				
				// Runs once per attribute and has an effect only for SGJMP and SGRST instructions.
				postValidatedEvent();
				
			}
			catch (Exception e) 
			{
				// A failing attribute is logged and the loop moves on, so the other attributes are
				// still restored.
				AppLogger.logError(e);
			}
		}		

		// The column recount and clamp run even when no attribute could be set.
		GridPanel grid = findLadderEditor().getGrid();
		grid.getGrid2().updateColumnCount();
		grid.getEditor().clampToGrid();

		//only do these if changes were made
		if (changedValues.size() > 0)
		{
			TagManager2.getInstance().fireRefresh();
	
	    	// The superclass undo is reached only when the change map is non-empty.
	    	super.undo();
		}
	}
	
    @Override
    public void redo()
    {
		Iterator<String> iterator;
		Method m;
		Method setMethod;
		Class<? extends Copyable> cls;
		String attributeName;
        Object[] setterParams = new Object[1];
        @SuppressWarnings("rawtypes")
		Class[] setterClasses = new Class[1];
        Object currentVal;

		cls = instruction.getClass();
		
		// Redo walks changedValues rather than the snapshot, so it also covers keys whose getter
		// failed in the constructor.
		iterator = changedValues.keySet().iterator();
				
		while(iterator.hasNext())
		{
			attributeName = iterator.next();
			
			setterParams[0] = changedValues.get(attributeName);
			
			try
			{
				m = cls.getMethod("get" + attributeName);
				setterClasses[0] = m.getReturnType();

				if (instruction instanceof AdcInst_FOR)
				{
					if (attributeName.equals("LoopName"))
					{
						//need to remove the old value as it won't allow us to add the new one below if not
						String originalValue = ((AdcInst_FOR)instruction).getLoopName();
						
						@SuppressWarnings("static-access")
						Map<String,AdcInstruction> instructionMap = ProjectManager.getInstructionMap();
							
						if (originalValue != null && originalValue.length() > 0)
						{
							instructionMap.remove(originalValue);
						}
					}
				}
				else
				{
					prepareValueChange(attributeName,instruction);
				}
				
				if (!setterClasses[0].isPrimitive() || setterParams[0] != null)
				{
					currentVal = m.invoke(instruction, (Object[])null);
					
					new TagDecRefEdit().visit(currentVal);
										
					setMethod = cls.getMethod("set" + attributeName, setterClasses);

					setMethod.invoke(instruction,setterParams);
					
					new TagIncRefEdit().visit(setterParams[0]);
				}
				
				if (instruction instanceof AdcInst_FOR)
				{
					if (attributeName.equals("LoopName"))
					{
						String newValue = ((AdcInst_FOR)instruction).getLoopName();
						
						@SuppressWarnings("static-access")
						Map<String,AdcInstruction> instructionMap = ProjectManager.getInstructionMap();

						if (newValue != null && newValue.length() > 0)
						{
							if (!instructionMap.containsKey(newValue))
							{
								instructionMap.put(newValue, (AdcInstruction)instruction);	
							}
						}	
					}
				}
				else
				{
					commitValueChange(attributeName,instruction);
				}	
				
				postValidatedEvent();
			}
			catch (Exception e) 
			{
				AppLogger.logError(e);
			}
		}		

		GridPanel grid = findLadderEditor().getGrid();
		grid.getGrid2().updateColumnCount();
		grid.getEditor().clampToGrid();
        
		//only do these if changes were made
		if (changedValues.size() > 0)
		{
			TagManager2.getInstance().fireRefresh();

        	super.redo();
		}
    }

    
	@Override
	public String getPresentationName() {
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "EDIT_INST");
	}

	/**
	 * Acts only for the CurrentValue attribute. It removes the counter reference for CNT and SGCNT
	 * instructions and the timer reference for TMR ones. It reads the field, which both callers
	 * pass as the argument.
	 */
	private void prepareValueChange(final String inAttributeName, Copyable inInstruction)
	{
		if (inAttributeName.equals("CurrentValue"))
		{
			if (instruction instanceof AdcInst_CNT || instruction instanceof AdcInst_SGCNT)
			{
				ProjectManager.removeCounterRef((AdcInstruction) instruction);
			}
			else if (instruction instanceof AdcInst_TMR)
			{
				ProjectManager.removeTimerRef((AdcInstruction) instruction);
			}
		}
	}

	/**
	 * The counterpart of prepareValueChange: it re-adds the reference once the new CurrentValue
	 * has been set.
	 */
	private void commitValueChange(final String inAttributeName, Copyable inInstruction)
	{
		if (inAttributeName.equals("CurrentValue"))
		{
			if (instruction instanceof AdcInst_CNT || instruction instanceof AdcInst_SGCNT)
			{
				ProjectManager.addCounterRef((AdcInstruction) instruction);
			}
			else if (instruction instanceof AdcInst_TMR)
			{
				ProjectManager.addTimerRef((AdcInstruction) instruction);
			}
		}
	}

	private void postValidatedEvent()
	{
		// Only SGJMP and SGRST edits trigger a project VALIDATED event, dispatched with a null
		// source.
		if (instruction instanceof AdcInst_SGJMP || instruction instanceof AdcInst_SGRST)
		{
			ViewDispatcher.dispatch(new ViewEvents.ProjectViewEvent(null, ViewEvents.ProjectViewEvent.ProjectViewAction.VALIDATED));
		}
	}

}
