/*
 * An undoable edit of an Ethernet port's properties, driven by reflection. The constructor
 * snapshots every readable property of the port into originalValues, keyed by the method name
 * after "get", while newValues holds only the properties being changed. Undo and redo push one map
 * or the other back through the matching "set" methods. When the name changes, the port's registry
 * entry from ProjectManager.getRungHelper and its custom name instructions switch between the old
 * and new names. A change of configuration mode is announced as a config event.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcEthernetPort;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.EthernetPortRegistry;
import unnamed.LegacyErrorLogger;
import unnamed.LegacyResourceLoader;
import unnamed.NamedValue;

public class EthernetPortUndoEdit extends AbstractUndoEdit {
    /**
     * Class constructor
     */
    public EthernetPortUndoEdit(AdcEthernetPort p, HashMap<String, Object> values) {
        ethernetPort = p;
        newValues = values;
        originalValues = new HashMap<String, Object>();
        
        //build a list of original values
        Method getMethod[] = ethernetPort.getClass().getDeclaredMethods();


        // Invokes with no arguments every declared method whose name contains "get", keyed by the
        // text after the first "get", so getName gives "Name". A method that throws, for instance
        // one that takes arguments, is passed over and the loop continues.
        for(int i = 0; i < getMethod.length; i++) {
            String methodName = getMethod[i].getName();

            int index = methodName.indexOf("get");


            if(index > -1) {
                try {
                    Object u = getMethod[i].invoke(ethernetPort, (Object[])null);

                    originalValues.put(methodName.substring(index + 3), u);
                }
                catch(Exception e) {}
            }
        }

        // Both mode flags come from newValues, so they describe the target of redo, not the state
        // before it.
        configModeChanged = newValues.containsKey("ConfigModeEnum");

        // True only when the new configuration mode is the legacy one. Redo uses this value for the
        // config event.
        legacyConfig = newValues.get("ConfigModeEnum") == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS;

        if(newValues.containsKey("Name")) {
            // Looks up the entry by the name before the change. newTag keeps that entry's value
            // under the new name, and is null when no entry had the old name.
            oldTag = ProjectManager.getRungHelper().findByName((String) originalValues.get("Name"));
            newTag = oldTag == null ? null : new NamedValue((String) newValues.get("Name"), oldTag.getValue());

            // Fetched only when the name changes; otherwise it stays null and both directions skip
            // custom names.
            customNameInstructions = this.project.getCustomNameInstructions(Arrays.asList((Copyable.IdentifiablePart) ethernetPort)).get((Copyable.IdentifiablePart) ethernetPort);
        }
    }

    @Override
    public void undo() {
        try {
            Method setMethod[] = ethernetPort.getClass().getDeclaredMethods();
            Object value[] = new Object[1];

            for(int i = 0; i < setMethod.length; i++) {
                String methodName = setMethod[i].getName();

                // Uses the same key rule as the constructor, the text after the first "set".
                // Because originalValues holds every snapshotted property, undo writes back all of
                // them, not only the ones in newValues.
                int index = methodName.indexOf("set");

                if(index > -1) {
                    String propertyName = methodName.substring(index + 3);

                    if(originalValues.containsKey(propertyName)) {
                        value[0] = originalValues.get(propertyName);

                        setMethod[i].invoke(ethernetPort, value);
                    }
                }
            }

            EthernetPortRegistry registry = ProjectManager.getRungHelper();

            // Drops the renamed entry before re-adding the original, so the registry ends holding
            // the old name.
            registry.removeEntry(newTag);

            if(oldTag != null) {
                registry.addEntry(oldTag);

                if(this.customNameInstructions != null && !this.customNameInstructions.isEmpty()) {
                    final String name = oldTag.getName();

                    this.customNameInstructions.forEach((instr) -> instr.setCustomName(this.ethernetPort, name));

                    ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
                }
            }

            if(configModeChanged) {
                // The event type follows the mode before the edit, mirroring redo's use of
                // legacyConfig.
                ViewDispatcher.dispatch(new ViewEvents.ConfigEvent(ethernetPort, originalValues.get("ConfigModeEnum") == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS ? ViewEvents.ConfigEvent.ConfigType.LEGACY_PORT : ViewEvents.ConfigEvent.ConfigType.USER_DEFINED_PORT));
            }

            super.undo();
        }
        catch(Exception e) {
            // An exception is logged and ends the method, so super.undo is not reached.
            LegacyErrorLogger.logError(e);
        }
    }
    
    @Override
    public void redo() {
        try {
            Method setMethod[] = ethernetPort.getClass().getDeclaredMethods();
            Object value[] = new Object[1];

            for(int i = 0; i < setMethod.length; i++) {
                String methodName = setMethod[i].getName();

                int index = methodName.indexOf("set");

                if(index > -1) {
                    String propertyName = methodName.substring(index + 3);

                    // Redo writes only the properties present in newValues.
                    if(newValues.containsKey(propertyName)) {
                        value[0] = newValues.get(propertyName);

                        setMethod[i].invoke(ethernetPort, value);
                    }
                }
            }

            EthernetPortRegistry registry = ProjectManager.getRungHelper();

            registry.removeEntry(oldTag);

            if(newTag != null) {
                registry.addEntry(newTag);

                if(this.customNameInstructions != null && !this.customNameInstructions.isEmpty()) {
                    // In the legacy configuration, custom names are set to an empty string instead
                    // of the new port name.
                    String s = legacyConfig ? "" : newTag.getName();

                    this.customNameInstructions.forEach((instr) -> instr.setCustomName(this.ethernetPort, s));

                    ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
                }
            }

            if(configModeChanged) {
                ViewDispatcher.dispatch(new ViewEvents.ConfigEvent(ethernetPort, legacyConfig ? ViewEvents.ConfigEvent.ConfigType.LEGACY_PORT : ViewEvents.ConfigEvent.ConfigType.USER_DEFINED_PORT));
            }

            super.redo();
        }
        catch(Exception e) {
            // As in undo, an exception is logged and super.redo is skipped.
            LegacyErrorLogger.logError(e);
        }
    }
    
    @Override
    public String getPresentationName() {
        return LegacyResourceLoader.getString("apps/uilabels/AdcUndoEdits", "CONFIG_ETH_PORT");
    }

    private AdcEthernetPort ethernetPort;
    private HashMap<String, Object> originalValues;
    private HashMap<String, Object> newValues;
    private NamedValue oldTag;
    private NamedValue newTag;
    private List<CustomNameInstruction> customNameInstructions;
    private boolean configModeChanged;
    private boolean legacyConfig;
}
