/*
 * An undoable edit of an AdcSerialPort's properties. The constructor records the original value
 * and the matching public setter only for each property named in values, trying a "get" getter
 * first and an "is" getter for Boolean values. Undo and redo invoke the stored setters with the
 * old or new values. When "Name" is among them, the port's entry in the
 * ProjectManager.getTagHelper registry and its custom name instructions switch between the old and
 * new names.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcSerialPort;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.AppLogger;
import unnamed.CommPortRegistryImpl;
import unnamed.NamedValue;
import unnamed.ResourceLoader;

public class SerialPortUndoEdit extends AbstractUndoEdit {
    /**
     * Class constructor
     */
    public SerialPortUndoEdit(AdcSerialPort p, HashMap<String, Object> values) {
        serialPort = p;
        newValues = values;
        
        for(String name : values.keySet()) {
            String verb = "get";
            Method getter = null, setter = null;
            // Runs at most twice per property: once with "get" and, only when that getter is
            // missing and the new value is a Boolean, once more with "is". For example, "Enabled"
            // with Boolean.TRUE tries getEnabled and then isEnabled.
            while(true) {
                try {
                    getter = AdcSerialPort.class.getMethod(verb + name);
                    originalValues.put(name, getter.invoke(this.serialPort));
                    // The setter must take exactly the getter's return type. The original value is
                    // already stored by the time this lookup runs.
                    setter = AdcSerialPort.class.getMethod("set" + name, getter.getReturnType());
                    setters.put(name, setter);
                    break;
                } catch(Exception e) {
                    // The getter == null test separates a missing getter from a missing setter; a
                    // missing setter is only logged, with no retry.
                    if((e instanceof NoSuchMethodException) && (getter == null)) {
                        // If the "is" getter is also missing, the severe message is followed by
                        // the exception itself being logged below.
                        if(verb.equals("is")) {
                            AppLogger.logMessage(AppLogger.severeLevel, "A boolean getter method cannot be found with either 'get' or 'is' as verb");
                        } else {
                            Object value = values.get(name);
                            if(value instanceof Boolean) {
                                verb = "is";
                                continue;
                            }
                        }
                    }
                    AppLogger.logError(e);
                    break;
                }
            }
        }

        if(values.containsKey("Name")) {
            oldTag = ProjectManager.getTagHelper().findByName((String) originalValues.get("Name"));
            // The new entry keeps the old entry's value under the new name.
            newTag = new NamedValue((String) values.get("Name"), oldTag.getValue());

            this.customNameInstructions = this.project.getCustomNameInstructions(Arrays.asList((Copyable.IdentifiablePart) serialPort)).get((Copyable.IdentifiablePart) serialPort);
        }
    }

    @Override
    public void undo() {
        try {
            for(String name : originalValues.keySet()) {
                // Restores only properties recorded in the constructor, each through its stored
                // setter.
                setters.get(name).invoke(serialPort, originalValues.get(name));
            }
            // The registry and custom names are touched only when the name was part of the edit.
            if(oldTag != null) {
                final CommPortRegistryImpl registry = ProjectManager.getTagHelper();

                registry.removeEntry(newTag);
                registry.addEntry(oldTag);

                if(this.customNameInstructions != null && !this.customNameInstructions.isEmpty()) {
                    this.customNameInstructions.forEach((instr) -> instr.setCustomName(this.serialPort, oldTag.getName()));

                    ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
                }
            }
            super.undo();
        }
        catch(Exception e) {
            // An exception is logged and ends the method, so super.undo is not reached.
            AppLogger.logError(e);
        }
    }
    
    @Override
    public void redo() {
        try {
            for(String name : newValues.keySet()) {
                // Applies each requested value through the setter found for it in the constructor.
                setters.get(name).invoke(serialPort, newValues.get(name));
            }
            
            if(newTag != null) {
                final CommPortRegistryImpl registry = ProjectManager.getTagHelper();

                registry.removeEntry(oldTag);
                registry.addEntry(newTag);

                if(this.customNameInstructions != null && !this.customNameInstructions.isEmpty()) {
                    this.customNameInstructions.forEach((instr) -> instr.setCustomName(this.serialPort, newTag.getName()));

                    ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
                }
            }

            super.redo();
        }
        catch(Exception e) {
            // As in undo, an exception is logged and super.redo is skipped.
            AppLogger.logError(e);
        }
    }
    
    @Override
    public String getPresentationName() {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "CONFIG_SERIAL_PORT");
    }

    private AdcSerialPort serialPort;
    private HashMap<String, Object> originalValues = new HashMap<String, Object>();
    private HashMap<String, Object> newValues;
    private HashMap<String, Method> setters = new HashMap<String, Method>();
    private NamedValue oldTag;
    private NamedValue newTag;
    private List<CustomNameInstruction> customNameInstructions;
}
