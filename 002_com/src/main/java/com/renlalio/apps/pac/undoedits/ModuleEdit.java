/*
 * Records undoable attribute changes on an InternetService module. The constructor reads getX for
 * each key in the new-values map into a snapshot. Undo writes the snapshot back and redo writes
 * the new values through reflective setX calls. When DeviceName is among the keys, the custom-name
 * instructions the project links to the module are given the restored or applied name, followed by
 * a validation event. Both directions finish with a label-edited event and the superclass call.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.plc.InternetService;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.LegacyErrorLogger;
import unnamed.LegacyResourceLoader;

public class ModuleEdit extends AbstractUndoEdit
{
	
	InternetService module;
	/**
	 * Filled by the constructor; a key whose getter threw is left out, so undo skips it.
	 */
	HashMap<String,Object> originalValues;
	/**
	 * Null unless DeviceName is being changed.
	 */
	List<CustomNameInstruction> customNameInstructions;
	HashMap<String,Object> newValues;
	
	public ModuleEdit(InternetService inModule, HashMap<String,Object> inNewValues)
	{
		Class<? extends InternetService> cls;
		
		module = inModule;
		
		originalValues = new HashMap<String,Object>();
		
		newValues = inNewValues;
		
		//get the current values so we can restore them when undo is called
		cls = module.getClass();
		
		for (String attributeName : newValues.keySet())
		{
			try
			{				
				@SuppressWarnings("rawtypes")
				Method m = cls.getMethod("get" + attributeName,(Class[])null);
			
				originalValues.put(attributeName,m.invoke(module, (Object[])null));
			}
			catch (Exception e) 
			{
				LegacyErrorLogger.logError(e);
			}
		}
		
		if (newValues.containsKey("DeviceName"))
		{
			// Looks up this module's list in the map returned by the project. The null checks in
			// undo and redo cover a missing entry.
			customNameInstructions = (List) project.getCustomNameInstructions(Arrays.asList(new IdentifiablePart[]{inModule})).get(inModule);
		}
	}
	

	@Override
	public void undo() {
		Iterator<String> iterator;
		Class<? extends InternetService> cls;
			
        Object[] setterParams = new Object[1];
        @SuppressWarnings("rawtypes")
		Class[] setterClasses = new Class[1];
        String attribName;
		
		iterator = originalValues.keySet().iterator();
		
		cls = module.getClass();
		
		while(iterator.hasNext())
		{
			Method m = null, setMethod;

			attribName = iterator.next();
			
			setterParams[0] = originalValues.get(attribName);
			
			try
			{                    	
                // An Integer value is applied through an int setter without looking at the getter,
                // so value 8 for key X calls setX(int).
                if (setterParams[0] instanceof Integer) 
                {
                	setterClasses[0] = int.class;
                }
                else
                {
					try
					{
						m = cls.getMethod("get" + attribName);
						setterClasses[0] = m.getReturnType();
					}
					catch (Exception e) 
					{
						m = null;
						setterClasses[0] = null;
					}
                }
			
				// A primitive setter is invoked with no tag visits. Reference values have the old
				// value visited by TagDecRefEdit before the set and the new one by TagIncRefEdit
				// after.
				if (setterClasses[0].isPrimitive())
				{
					setMethod = cls.getMethod("set" + attribName, setterClasses);

					setMethod.invoke(module,setterParams);
				}
				else
				{
					Object currentVal = m.invoke(module, (Object[])null);
					
					new TagDecRefEdit().visit(currentVal);
				
					setMethod = cls.getMethod("set" + attribName, setterClasses);

					setMethod.invoke(module,setterParams);
					
					new TagIncRefEdit().visit(setterParams[0]);
				}
			}
			catch (Exception e) 
			{
				// Failures are logged per attribute, and the loop continues.
				LegacyErrorLogger.logError(e);
			}
		}
		
		if (customNameInstructions != null && !customNameInstructions.isEmpty())
		{
			// Null when the DeviceName snapshot failed.
			String originalName = (String) originalValues.get("DeviceName");
			
			customNameInstructions.forEach(instruction -> {
				instruction.setCustomName(module, originalName);
			});
			
			ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
		}
		
		// Dispatched on every undo, regardless of which attributes changed.
		ViewDispatcher.dispatch(new ViewEvents.LabelEvent(module, ViewEvents.LabelEvent.LabelAction.EDITED));	
		
        super.undo();
	}

	@Override
	public void redo() {
		Iterator<String> iterator;
		Class<? extends InternetService> cls;
			
        Object[] setterParams = new Object[1];
        @SuppressWarnings("rawtypes")
		Class[] setterClasses = new Class[1];
        String attribName;
		
		// Redo walks newValues, including keys that have no snapshot.
		iterator = newValues.keySet().iterator();
		
		cls = module.getClass();
		
		while(iterator.hasNext())
		{
			Method m = null, setMethod;

			attribName = iterator.next();
			
			setterParams[0] = newValues.get(attribName);
			
			try
			{                    	
                if (setterParams[0] instanceof Integer) 
                {
                	setterClasses[0] = int.class;
                }
                else
                {
					try
					{
						m = cls.getMethod("get" + attribName);
						setterClasses[0] = m.getReturnType();
					}
					catch (Exception e) 
					{
						m = null;
						setterClasses[0] = null;
					}
                }
			
				if (setterClasses[0].isPrimitive())
				{
					setMethod = cls.getMethod("set" + attribName, setterClasses);

					setMethod.invoke(module,setterParams);
				}
				else
				{
					Object currentVal = m.invoke(module, (Object[])null);
					new TagDecRefEdit().visit(currentVal);
					setMethod = cls.getMethod("set" + attribName, setterClasses);
					setMethod.invoke(module,setterParams);
					new TagIncRefEdit().visit(setterParams[0]);
				}
			}
			catch (IllegalArgumentException e) 
			{
				System.err.println("IllegalArgumentException: " + e.getMessage());
			}
			catch (Exception e) 
			{
				LegacyErrorLogger.logError(e);
			}
		}
		
		if (customNameInstructions != null && !customNameInstructions.isEmpty())
		{
			String newName = (String) newValues.get("DeviceName");
			
			customNameInstructions.forEach(instruction -> {
				instruction.setCustomName(module, newName);
			});
			
			ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
		}
		
		// As in undo, redo always ends with the label-edited event.
		ViewDispatcher.dispatch(new ViewEvents.LabelEvent(module, ViewEvents.LabelEvent.LabelAction.EDITED));
		
		super.redo();
	}
	
	@Override
	public String getPresentationName() {
		return LegacyResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "EDIT_MODULE");
	}

	
}
