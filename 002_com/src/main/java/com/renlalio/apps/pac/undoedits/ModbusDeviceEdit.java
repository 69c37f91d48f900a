/*
 * Records undoable attribute changes on a ModbusDeviceObject that belongs to a Modbus device
 * module. The constructor snapshots getX values for each key in the new-values map. Undo and redo
 * walk the originals or the new values and call setX reflectively. When DeviceName is among the
 * keys, the custom-name instructions that the project links to the device are rewritten with the
 * restored or applied name, and a validation event follows. Each pass ends with a comment-edited
 * event for the device and the superclass call.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.ModbusDeviceObject;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.plc.AdcModule;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.LegacyErrorLogger;
import unnamed.LegacyResourceLoader;

public class ModbusDeviceEdit extends AbstractUndoEdit 
{
	/**
	 * Cast from the module argument, so the constructor throws ClassCastException for a module
	 * that is not an AdcModbusDevice.
	 */
	private AdcModbusDevice modbusDevice;
	private HashMap<String,Object> originalValues;
	private ModbusDeviceObject moduleObject;
	/**
	 * Stays null unless DeviceName is being changed. Undo and redo check for null before using it.
	 */
	private List<CustomNameInstruction> customNameInstructions;
	private HashMap<String,Object> newValues;
	
	
	public ModbusDeviceEdit(AdcModule module, ModbusDeviceObject inModuleObject, HashMap<String,Object> inNewValues) {
		Class<? extends ModbusDeviceObject> cls;
		
		modbusDevice = (AdcModbusDevice) module;
		moduleObject = inModuleObject;
		
		originalValues = new HashMap<>();
		
		newValues = inNewValues;
		
		//get the current values so we can restore them when undo is called
		cls = moduleObject.getClass();
		
		for (String attributeName : newValues.keySet())
		{
			try
			{				
				Method m = cls.getMethod("get" + attributeName,(Class[])null);
			
				originalValues.put(attributeName,m.invoke(moduleObject, (Object[])null));
			}
			catch (Exception e) 
			{
				LegacyErrorLogger.logError(e);
			}
		}
		
		if (newValues.containsKey("DeviceName"))
		{
			// The project returns a map keyed by part, and the lookup by the device picks its
			// list. The null checks in undo and redo cover a device with no entry.
			customNameInstructions = (List) project.getCustomNameInstructions(Arrays.asList(new IdentifiablePart[]{(IdentifiablePart) module})).get(modbusDevice);
		}
	}
	

	@Override
	public void undo() {
		Iterator<String> iterator;
		Class<? extends ModbusDeviceObject> cls;
			
        Object[] setterParams = new Object[1];
        @SuppressWarnings("rawtypes")
		Class[] setterClasses = new Class[1];
        String attribName;
		
		iterator = originalValues.keySet().iterator();
		
		cls = moduleObject.getClass();
		
		while(iterator.hasNext())
		{
			Method m = null, setMethod;

			attribName = iterator.next();
			
			setterParams[0] = originalValues.get(attribName);
			
			try
			{                    	
                // An Integer value forces an int setter without consulting the getter. For
                // example, value 3 for key X resolves setX(int).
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
			
				// A primitive setter is invoked directly with no tag visits. The reference path
				// visits the replaced value with TagDecRefEdit and the restored one with
				// TagIncRefEdit.
				if (setterClasses[0].isPrimitive())
				{
					setMethod = cls.getMethod("set" + attribName, setterClasses);

					setMethod.invoke(moduleObject,setterParams);
				}
				else
				{
					Object currentVal = m.invoke(moduleObject, (Object[])null);
					
					new TagDecRefEdit().visit(currentVal);
				
					setMethod = cls.getMethod("set" + attribName, setterClasses);

					setMethod.invoke(moduleObject,setterParams);
					
					new TagIncRefEdit().visit(setterParams[0]);
				}
			}
			catch (Exception e) 
			{
				// Each attribute's failure is logged on its own, and the remaining attributes are
				// still processed.
				LegacyErrorLogger.logError(e);
			}
		}
		
		if (customNameInstructions != null && !customNameInstructions.isEmpty())
		{
			// If the DeviceName snapshot failed, the key is absent and the instructions receive a
			// null name.
			String originalName = (String) originalValues.get("DeviceName");
			
			customNameInstructions.forEach(instruction -> {
				instruction.setCustomName(modbusDevice, originalName);
			});
			
			ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
		}
		
		// Dispatched on every undo, whether or not any attribute was set.
		ViewDispatcher.dispatch(new ViewEvents.CommentEvent(modbusDevice, ViewEvents.CommentEvent.CommentAction.EDITED));	
		
        super.undo();
	}

	@Override
	public void redo() {
		Iterator<String> iterator;
		Class<? extends ModbusDeviceObject> cls;
			
        Object[] setterParams = new Object[1];
        @SuppressWarnings("rawtypes")
		Class[] setterClasses = new Class[1];
        String attribName;
		
		// Redo mirrors undo but walks newValues, which can include keys whose snapshot failed.
		iterator = newValues.keySet().iterator();
		
		cls = moduleObject.getClass();
		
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

					setMethod.invoke(moduleObject,setterParams);
				}
				else
				{
					Object currentVal = m.invoke(moduleObject, (Object[])null);
					new TagDecRefEdit().visit(currentVal);
					setMethod = cls.getMethod("set" + attribName, setterClasses);
					setMethod.invoke(moduleObject,setterParams);
					new TagIncRefEdit().visit(setterParams[0]);
				}
			}
			catch (Exception e) 
			{
				LegacyErrorLogger.logError(e);
			}
		}
		
		if (customNameInstructions != null && !customNameInstructions.isEmpty())
		{
			// Holds the applied name, and every collected instruction is pointed at it for this
			// device.
			String newName = (String) newValues.get("DeviceName");
			
			customNameInstructions.forEach(instruction -> {
				instruction.setCustomName(modbusDevice, newName);
			});
			
			ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
		}
		
		// Like undo, redo always ends with the comment-edited event before the superclass call.
		ViewDispatcher.dispatch(new ViewEvents.CommentEvent(modbusDevice, ViewEvents.CommentEvent.CommentAction.EDITED));
		
		super.redo();
	}
	
	
	@Override
	public String getPresentationName() {
		return LegacyResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "EDIT_MODULE");
	}

}
