/*
 * Edits properties of a device part that belongs to an EtherNet/IP module, reading each value
 * through "get"+key and writing it through "set"+key by reflection. The constructor snapshots the
 * current value for every key in newValues; undo and redo both pass their map to applyValues. For
 * each property whose type is not primitive, applyValues moves tag reference counts from the
 * replaced value to the new one. When DeviceName is among the keys, it also renames the dependent
 * custom-name instructions and requests validation. Each apply ends by announcing the module as
 * edited.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.Describable;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.plc.AdcModule;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.LegacyErrorLogger;
import unnamed.ResourceLoader;

public class EthernetIPDeviceEditUndoEdit extends AbstractUndoEdit {

    private AdcEthernetIPDevice ethernetIPDevice;
    private Map<String, Object> originalValues;
    private Describable device;
    private List<? extends CustomNameInstruction> customNameInstructions;
    private Map<String, Object> newValues;

    /**
     * Class constructor.
     * @param module The AdcModule for which device properties are edited.
     * @param device The Device part object being edited.
     * @param newValues New values for the properties specified by the key values in the hashmap.
     */
    public EthernetIPDeviceEditUndoEdit(AdcModule module, Describable device, Map<String, Object> newValues) {
        // The module must be an EtherNet/IP device; any other module type fails this cast.
        this.ethernetIPDevice = (AdcEthernetIPDevice) module;
        this.device = device;
        this.newValues = newValues;
        originalValues = new HashMap<>();

        Class<? extends Describable> deviceClass = this.device.getClass();

        for (String key : this.newValues.keySet()) {
            try {
                Method getter = deviceClass.getMethod("get" + key);
                // A failing getter is logged and its key is left out of the snapshot, so undo
                // skips that key.
                originalValues.put(key, getter.invoke(this.device));
            } catch (Exception e) {
                LegacyErrorLogger.logError(e);
            }
        }

        // Without a DeviceName key this stays null and applyValues never renames anything.
        if (this.newValues.containsKey("DeviceName")) {
            customNameInstructions = (List) project.getCustomNameInstructions(
                    Arrays.asList(new Copyable.IdentifiablePart[]{ethernetIPDevice})).get(ethernetIPDevice);
        }
    }

    @Override
    public void undo() {
        applyValues(originalValues);
        super.undo();
    }

    @Override
    public void redo() {
    	applyValues(newValues);
        super.redo();
    }
    
    /**
     * Applies each key independently, so one failing key is logged and the others are still set.
     */
    private void applyValues(Map<String, Object> values) {
        Class<? extends Describable> deviceClass = device.getClass();

        for (String key : values.keySet()) {
            Object value = values.get(key);

            try {
                Method getter = deviceClass.getMethod("get" + key);
                // The old value is read before the setter replaces it, so its reference can be
                // released afterwards.
                Object oldValue = getter.invoke(device);
                // The setter must accept exactly the getter's return type, or the lookup throws
                // and the key is skipped.
                Class<?> paramClass = getter.getReturnType();
                Method setter = deviceClass.getMethod("set" + key, paramClass);
                setter.invoke(device, value);
                
                // Primitive values hold no tag references, so only object values update reference
                // counts.
                if (!paramClass.isPrimitive()) {
                    (new TagDecRefEdit()).visit(oldValue);
                    (new TagIncRefEdit()).visit(value);
                }
            } catch (Exception e) {
                LegacyErrorLogger.logError(e);
            }
        }

        if ((customNameInstructions != null) && !customNameInstructions.isEmpty()) {
            // The name comes from the map being applied: the snapshot on undo, the new value on
            // redo.
            String name = (String) values.get("DeviceName");
            customNameInstructions.forEach(i -> i.setCustomName(ethernetIPDevice, name));
            ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
        }
        
        // Sent on every apply, even when every key failed.
        ViewDispatcher.dispatch(new ViewEvents.SymbolEvent(ethernetIPDevice, ViewEvents.SymbolEvent.SymbolAction.EDITED));
    }

    @Override
    public String getPresentationName() {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "EDIT_MODULE");
    }
}
