package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.ModbusDeviceObject;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.plc.AdcModule;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.LegacyErrorLogger;
import unnamed.ResourceLoader;

/**
 * Undoable edit of a custom protocol device's properties through getX/setX pairs found by
 * reflection. Tag reference counts are adjusted when object-valued properties are replaced.
 */
public class CustomProtocolModuleEditUndoEdit extends AbstractUndoEdit {

    private AdcCustomProtocolClient protocolClient;
    private HashMap<String, Object> originalValues;
    private ModbusDeviceObject device;
    private List<CustomNameInstruction> customNameInstructions;
    private HashMap<String, Object> newValues;

    /**
     * Class constructor.
     * @param module The AdcModule for which device properties are edited.
     * @param device The Device object being edited.
     * @param newValues New values for the properties specified by the key values in the hashmap.
     */
    public CustomProtocolModuleEditUndoEdit(AdcModule module, ModbusDeviceObject device, HashMap<String, Object> newValues) {
        // Any module that is not an AdcCustomProtocolClient throws ClassCastException here.
        protocolClient = (AdcCustomProtocolClient) module;
        this.device = device;
        originalValues = new HashMap<>();
        this.newValues = newValues;

        Class<?> deviceClass = this.device.getClass();

        for (String key : this.newValues.keySet()) {
            try {
                Method getter = deviceClass.getMethod("get" + key, (Class[]) null);
                // A key whose getter fails is logged and left out of originalValues, so undo does
                // not restore it.
                originalValues.put(key, getter.invoke(this.device, (Object[]) null));
            } catch (Exception e) {
                LegacyErrorLogger.logError(e);
            }
        }

        // Custom name instructions are collected only when the device name is among the changes.
        // Undo and redo then push the matching name into each of them.
        if (this.newValues.containsKey("DeviceName")) {
            customNameInstructions = (List) project.getCustomNameInstructions(
                    Arrays.asList(new Copyable.IdentifiablePart[]{(Copyable.IdentifiablePart) module})).get(protocolClient);
        }
    }

    @Override
    public void undo() {
        Iterator<String> iterator = originalValues.keySet().iterator();
        Object[] param = new Object[1];
        Class<?>[] paramClass = new Class<?>[1];
        Class<?> deviceClass = device.getClass();

        while (iterator.hasNext()) {
            Method getter = null;
            // Get the property name.
            String key = iterator.next();
            Object oldValue;

            // Set the parameter value.
            param[0] = originalValues.get(key);

            // Get parameter class from value type, paramClass is null if the type is unknown.
            if (param[0] instanceof Integer) {
                // An Integer value always targets setX(int) without looking up a getter, so it
                // takes the primitive branch below.
                paramClass[0] = int.class;
            } 
            else {
                try {
                    getter = deviceClass.getMethod("get" + key);
                    paramClass[0] = getter.getReturnType();
                } catch (Exception e) {
                    getter = null;
                    paramClass[0] = null;
                }
            }

            try {
                // If no type was found above, the resulting exception is logged and this key is
                // skipped.
                if (paramClass[0].isPrimitive()) {
                    // No references involved, setter alone is sufficient.
                    Method setter = deviceClass.getMethod("set" + key, paramClass);
                    setter.invoke(device, param);
                } 
                else {
                    // This parameter requires counting references to objects before setting the new value and updating reference count for the new object.
                    // Get method should always succeed since getter method set earlier would have failed and aborted without changing anything.
                    oldValue = getter.invoke(device, (Object[]) null);
                    (new TagDecRefEdit()).visit(oldValue);

                    // After setting the new value, increment the reference count for the new object.
                    Method setter = deviceClass.getMethod("set" + key, paramClass);
                    // Setting happens between the decrement and the increment. Replacing tag A
                    // with tag B leaves A one reference lower and B one higher, and setting the
                    // same tag nets zero.
                    setter.invoke(device, param);
                    (new TagIncRefEdit()).visit(param[0]);
                }
            } catch (Exception e) {
                LegacyErrorLogger.logError(e);
            }
        }

        if ((customNameInstructions != null) && !customNameInstructions.isEmpty()) {
            // The original device name is restored on every instruction that shows it. The name is
            // null if the DeviceName getter failed at construction.
            String name = (String) originalValues.get("DeviceName");
            customNameInstructions.forEach(i -> i.setCustomName(protocolClient, name));
            ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
        }

        // The data event is sent even when no key could be applied.
        ViewDispatcher.dispatch(new ViewEvents.DataEvent(protocolClient, ViewEvents.DataEvent.DataAction.EDITED));

        super.undo();
    }

    @Override
    public void redo() {
        // This mirrors undo but applies newValues. The two loops must stay in step so reference
        // counts balance over undo and redo.
        Iterator<String> iterator = newValues.keySet().iterator();
        Object[] param = new Object[1];
        Class<?>[] paramClass = new Class<?>[1];
        Class<?> deviceClass = device.getClass();

        while (iterator.hasNext()) {
            Method getter = null;
            // Get the property name.
            String key = iterator.next();
            Object oldValue;

            // Set the parameter value.
            param[0] = newValues.get(key);

            // Get parameter class from value type, paramClass is null if the type is unknown.
            if (param[0] instanceof Integer) {
                paramClass[0] = int.class;
            } 
            else {
                try {
                    getter = deviceClass.getMethod("get" + key);
                    paramClass[0] = getter.getReturnType();
                } catch (Exception e) {
                    getter = null;
                    paramClass[0] = null;
                }
            }

            try {
                if (paramClass[0].isPrimitive()) {
                    // No references involved, setter alone is sufficient.
                    Method setter = deviceClass.getMethod("set" + key, paramClass);
                    setter.invoke(device, param);
                } 
                else {
                    // This parameter requires counting references to objects before setting the new value and updating reference count for the new object.
                    // Get method should always succeed since getter method set earlier would have failed and aborted without changing anything.
                    oldValue = getter.invoke(device, (Object[]) null);
                    (new TagDecRefEdit()).visit(oldValue);

                    // After setting the new value, increment the reference count for the new object.
                    Method setter = deviceClass.getMethod("set" + key, paramClass);
                    setter.invoke(device, param);
                    (new TagIncRefEdit()).visit(param[0]);
                }
            } catch (Exception e) {
                LegacyErrorLogger.logError(e);
            }
        }

        if ((customNameInstructions != null) && !customNameInstructions.isEmpty()) {
            // The new device name is pushed to the same instructions that undo restores.
            String name = (String) newValues.get("DeviceName");
            customNameInstructions.forEach(i -> i.setCustomName(protocolClient, name));
            ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
        }

        ViewDispatcher.dispatch(new ViewEvents.DataEvent(protocolClient, ViewEvents.DataEvent.DataAction.EDITED));

        super.redo();
    }

    @Override
    public String getPresentationName() {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "EDIT_MODULE");
    }
}
