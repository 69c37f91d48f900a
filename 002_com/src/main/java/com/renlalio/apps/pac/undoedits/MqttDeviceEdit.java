/*
 * Records attribute edits on a DataTableSource owned by an MQTT device. Undo and redo both
 * delegate to applyValues with the original or new map, then call the superclass. Applying sets
 * each attribute through getX/setX reflection. A DeviceName change retargets the device's
 * custom-name instructions, and every apply dispatches a parameter-edited event.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.DataTableSource;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.plc.AdcMQTTDevice;
import com.renlalio.common.model.plc.AdcModule;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.LegacyErrorLogger;
import unnamed.LegacyResourceLoader;

public class MqttDeviceEdit extends AbstractUndoEdit 
{
	private AdcMQTTDevice mqttDevice;
	private Map<String,Object> originalValues;
	private DataTableSource moduleObject;
	/**
	 * Null unless DeviceName is among the changed keys.
	 */
	private List<? extends CustomNameInstruction> customNameInstructions;
	private Map<String,Object> newValues;
	
	
	public MqttDeviceEdit(AdcModule module, DataTableSource moduleObject, Map<String, Object> newValues) 
	{		
		// Throws ClassCastException if the module is not an AdcMQTTDevice.
		mqttDevice = (AdcMQTTDevice) module;
		this.moduleObject = moduleObject;
		this.newValues = newValues;
		originalValues = new HashMap<>();
		
		Class<?> cls = this.moduleObject.getClass();
		
		for (String attributeName : newValues.keySet()) 
		{
			try 
			{
				// A getter failure is logged and the key is left out of the originals.
				Method m = cls.getMethod("get" + attributeName);
				
				originalValues.put(attributeName, m.invoke(this.moduleObject));
			} 
			catch (Exception e) 
			{
				LegacyErrorLogger.logError(e);
			}
		}
		
		if (newValues.containsKey("DeviceName")) 
		{
			customNameInstructions = 
					(List) project.getCustomNameInstructions(Arrays.asList(new IdentifiablePart[]{mqttDevice})).get(mqttDevice);
		}
	}
	@Override
	public void undo() 
	{
		applyValues(originalValues);
		super.undo();
	}
	@Override
	public void redo() {
		applyValues(newValues);
		super.redo();
	}

	/**
	 * The setter type comes from the getter's return type, and the current value is read before
	 * the set. The TagDecRefEdit and TagIncRefEdit visits run after the set and only for
	 * non-primitive types. A null for a primitive setter throws, and the error is logged per
	 * attribute.
	 */
	private void applyValues(Map<String,Object> values) 
	{
		Class<?> cls = moduleObject.getClass();
		
		for (Iterator<String> iterator = values.keySet().iterator(); iterator.hasNext();) 
		{
			String attrib = iterator.next();
			Object setterParam = values.get(attrib);

			try 
			{
				Method getterMethod = cls.getMethod("get" + attrib);
				Object currentVal = getterMethod.invoke(moduleObject);
				Class<?> setterClass = getterMethod.getReturnType();
				Method setMethod = 
						cls.getMethod("set" + attrib, setterClass);
				setMethod.invoke(moduleObject,setterParam);
				
				if (!setterClass.isPrimitive()) 
				{
					new TagDecRefEdit().visit(currentVal);
					new TagIncRefEdit().visit(setterParam);
				}
			} 
			catch (Exception e) 
			{
				LegacyErrorLogger.logError(e);
			}
		}
		
		if (customNameInstructions != null && !customNameInstructions.isEmpty()) 
		{
			// Despite its name, this holds the DeviceName from whichever map is being applied, so
			// redo uses the new name.
			String originalName = (String) values.get("DeviceName");
			
			customNameInstructions.forEach(instruction -> {
				instruction.setCustomName(mqttDevice, originalName);
			});
			
			ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
		}

		// Dispatched on every apply, even if every attribute failed.
		ViewDispatcher.dispatch(new ViewEvents.ParamEvent(mqttDevice, ViewEvents.ParamEvent.ParamAction.EDITED));
		
	}
	
	@Override
	public String getPresentationName() {
		return LegacyResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "EDIT_MODULE");
	}
}
