/*
 * Records undoable parameter changes on a hardware module addressed by group, slot and channel.
 * The constructor snapshots each getter value and also records the getter's return type, which
 * undo and redo reuse to find the matching setters. It decides significance by comparing new and
 * original values deeply. Undo and redo bracket the reflective sets with decTagUseCounts and
 * incTagUseCounts for UserDataProvider modules, and refresh custom names for CustomNameHolder
 * modules. They then dispatch a hardware-edited event, plus a revision-changed event when Revision
 * is one of the keys.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.comm.data.Location;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.Copyable.CustomNameHolder;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.ControllerSystem;
import com.renlalio.common.model.plc.UserDataProvider;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppLogger;
import unnamed.ResourceLoader;

/**
 * Undoable interface instance for basic module parameter changes
 * <p>
 * This may include (but not limited to) basic values such as the module revision.
 */
public class ModuleConfigEdit extends AbstractUndoEdit
{
    private ControllerSystem hw;
    private AdcModule module;
    private int groupIndex;
    private int slotIndex;
    private int channelIndex;
    private boolean hasRevision;
    private HashMap<String, Object> originalValues = new HashMap<>();
    private HashMap<String, Object> newValues;
    /**
     * Getter return types per attribute, used as setter parameter types. Only attributes whose
     * getter succeeded have entries.
     */
    private HashMap<String, Class<?>> classes = new HashMap<>();
    /**
     * Assigned only for CustomNameHolder modules and read only behind the same instanceof check.
     */
    private Map<IdentifiablePart, List<CustomNameInstruction>> customNameInstructions;
    private boolean significant;

    public ModuleConfigEdit(ControllerSystem inHw, int inGroupIndex, int inRowNum, int inModuleIdx, AdcModule inModule, HashMap<String, Object> inNewValues) {
        super();
        hw = inHw;
        groupIndex = inGroupIndex;
        // The constructor's inRowNum and inModuleIdx become slotIndex and channelIndex. All three
        // indexes rebuild the Location used for events.
        slotIndex = inRowNum;
        channelIndex = inModuleIdx;
        module = inModule;
        newValues = inNewValues;
        // Computed once from the keys, so both undo and redo dispatch REVISION_CHANGED even when
        // the revision value is equal.
        hasRevision = newValues.containsKey("Revision");

        Class<? extends AdcModule> cls = module.getClass();

        for (String attributeName : newValues.keySet()) {
            try {
                Method method = cls.getMethod("get" + attributeName, (Class[]) null);
                classes.put(attributeName, method.getReturnType());
                originalValues.put(attributeName, method.invoke(module, (Object[]) null));
            } catch (Exception e) {
                AppLogger.logError(e);
            }
        }

        if (module instanceof CustomNameHolder) {
            customNameInstructions = project.getCustomNameInstructions((CustomNameHolder) module);
        }

        // True if any key's new value differs from its snapshot. An empty map gives false, and so
        // does new {"Revision": 3} against an original of 3. A failed getter leaves the original
        // null, so any non-null new value counts as a change.
        significant = newValues.keySet()
            .stream()
            .anyMatch(key -> !valuesEqual(newValues.get(key), originalValues.get(key)));
    }

    @Override
    public boolean isSignificant() {
        return significant;
    }

    /**
     * Deep comparison: identical references or two nulls are equal, and exactly one null is
     * unequal. Arrays compare by length and then element by element, recursively. For example,
     * int[]{1,2} against int[]{1,2} boxes each element through Array.get and compares Integer 1
     * with 1 and 2 with 2, giving true.
     */
    private boolean valuesEqual(Object a, Object b) {
        if (a == b) {
            return true;
        }

        if (a == null ^ b == null) {
            return false;
        }

        boolean aarr = a.getClass().isArray(), barr = b.getClass().isArray();
        // An array never equals a non-array.
        if (aarr ^  barr) {
            return false;
        }

        if (aarr) {
            int lena = java.lang.reflect.Array.getLength(a);
            int lenb = java.lang.reflect.Array.getLength(b);

            if (lena != lenb) {
                return false;
            }

            for (int i = 0; i < lena; ++i) {
                if (!valuesEqual(java.lang.reflect.Array.get(a, i), java.lang.reflect.Array.get(b, i))) {
                    return false;
                }
            }

            return true;
        }

        // Non-array values use equals, so Integer 5 against Long 5 gives false.
        return a.equals(b);
    }

    @Override
    public void undo() {
        // The decrement runs before the setters and the increment after, so each sees a different
        // set of attribute values.
        if (module instanceof UserDataProvider) {
            ((UserDataProvider) module).decTagUseCounts();
        }

        Class<? extends AdcModule> cls = module.getClass();

        for (String attrribName : originalValues.keySet()) {
            try {
                // Reflection unboxes a saved Integer for an int setter. A saved null for a
                // primitive parameter throws, and the error is logged.
                Method setMethod = cls.getMethod("set" + attrribName, classes.get(attrribName));
                setMethod.invoke(module, originalValues.get(attrribName));
            } catch (Exception e) {
                AppLogger.logError(e);
            }
        }

        Location loc = new Location(groupIndex, slotIndex, channelIndex);

        if (module instanceof CustomNameHolder) {
            // The same address array is passed for both address arguments.
            int[] address = loc.toIntArray();

            ((CustomNameHolder) module).updateCustomNames(project, true, address, address, customNameInstructions);

            if (!customNameInstructions.isEmpty()) {
                ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
            }
        }

        if (module instanceof UserDataProvider) {
            ((UserDataProvider) module).incTagUseCounts();
        }

        AdcBaseGroup group = hw.getGroup(groupIndex);
        ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(group, loc, module, ViewEvents.HardwareEvent.HardwareAction.EDITED));

        if (hasRevision) {
            ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(hw.getGroup(groupIndex), loc, module,
                    ViewEvents.HardwareEvent.HardwareAction.REVISION_CHANGED));
        }

        super.undo();
    }

    @Override
    public void redo() {
        if (module instanceof UserDataProvider) {
            ((UserDataProvider) module).decTagUseCounts();
        }

        Class<? extends AdcModule> cls = module.getClass();

        // Redo walks newValues, so a key whose getter failed has no recorded type and no snapshot.
        for (String attributeName : newValues.keySet()) {
            try {
                Method setMethod = cls.getMethod("set" + attributeName, classes.get(attributeName));
                setMethod.invoke(module, newValues.get(attributeName));
            } catch (Exception e) {
                AppLogger.logError(e);
            }
        }

        Location loc = new Location(groupIndex, slotIndex, channelIndex);

        if (module instanceof CustomNameHolder) {
            int[] address = loc.toIntArray();

            ((CustomNameHolder)module).updateCustomNames(project, true, address, address, customNameInstructions);

            if (!customNameInstructions.isEmpty()) {
                ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
            }
        }

        if (module instanceof UserDataProvider) {
            ((UserDataProvider) module).incTagUseCounts();
        }

        AdcBaseGroup group = hw.getGroup(groupIndex);
        // Dispatched on every redo, with the group fetched from the controller by index.
        ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(group, loc, module, ViewEvents.HardwareEvent.HardwareAction.EDITED));

        if (hasRevision) {
            ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(hw.getGroup(groupIndex), loc, module,
                    ViewEvents.HardwareEvent.HardwareAction.REVISION_CHANGED));
        }

        super.redo();
    }

    @Override
    public String getPresentationName() {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "EDIT_MODULE");
    }

}
