/*
 * Records one or more property changes on an AMC module, reading each original through a "get"+key
 * getter and writing values back through the matching "set"+key setter. The constructor snapshots
 * the original values and getter return types for every key in newValues, captures the module's
 * custom-name instructions, and decides once whether any value actually changes. Undo and redo
 * follow the same sequence with opposite value maps: release operand usage in the tag dictionary,
 * apply the setters, re-mark operand usage, recompute custom names, then notify the views.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.OperandProvider;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppLogger;
import unnamed.ResourceLoader;
import unnamed.TagUtils;

public class AmcModuleEditUndoEdit extends AbstractUndoEdit {

    private AdcAmcModule module;
    /**
     * Snapshot taken at construction, keyed like newValues; undo writes these values back.
     */
    private HashMap<String, Object> originalValues;
    private HashMap<String, Object> newValues;
    /**
     * Getter return type for each key, reused as the parameter type when looking up the "set"+key
     * setter.
     */
    private HashMap<String, Class<?>> valueTypes;
    /**
     * Captured once at construction and passed unchanged to updateCustomNames on every undo and
     * redo.
     */
    private Map<Copyable.IdentifiablePart, List<CustomNameInstruction>> customNameInstructions;
    /**
     * Fixed at construction by comparing each new value with its snapshot, not recomputed later.
     */
    private boolean significant;

    public AmcModuleEditUndoEdit(AdcAmcModule module, HashMap<String, Object> newValues) {
        this.module = module;
        originalValues = new HashMap<>();
        valueTypes = new HashMap<>();
        this.newValues = newValues;

        Class<? extends AdcAmcModule> cls = this.module.getClass();

        for (String key : this.newValues.keySet()) {
            try {
                // A key whose getter is missing or throws is logged and left out of originalValues
                // and valueTypes, so undo does not restore that key.
                Method m = cls.getMethod("get" + key);
                valueTypes.put(key, m.getReturnType());
                originalValues.put(key, m.invoke(this.module));
            } catch (Exception e) {
                AppLogger.logError(e);
            }
        }

        customNameInstructions = project.getCustomNameInstructions(this.module);
        // Uses deep comparison, so new int[]{1, 2} against an original {1, 2} counts as unchanged
        // even though the arrays are different objects.
        significant = this.newValues.keySet().stream().anyMatch(k -> !valuesEqual(this.newValues.get(k), originalValues.get(k)));
    }

    @Override
    public boolean isSignificant() {
        return significant;
    }

    @Override
    public void undo() {
        Class<? extends AdcAmcModule> cls = module.getClass();
        // Operands are marked unused before the setters run and marked in use again after, so
        // dictionary usage follows whichever values end up applied.
        TagUtils.markOperandsUnused((OperandProvider) module, (Map) project.getTagnameDictionary());

        for (String key : originalValues.keySet()) {
            try {
                Method m = cls.getMethod("set" + key, valueTypes.get(key));
                m.invoke(module, originalValues.get(key));
            } catch (Exception e) {
                AppLogger.logError(e);
            }
        }

        TagUtils.markOperandsInUse((OperandProvider) module, (Map) project.getTagnameDictionary());
        // Custom names are recomputed after the new values are set, so they reflect the restored
        // state.
        module.updateCustomNames(project, true, null, new int[] { module.getNodeNumber(), 1, 1 }, customNameInstructions);

        ViewDispatcher.dispatch(new ViewEvents.ModuleEvent(module, ViewEvents.ModuleEvent.ModuleChangeType.EDITED));

        // The validation event is sent only when some instruction depends on this module's custom
        // names.
        if (!customNameInstructions.isEmpty()) {
            ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
        }

        // The base bookkeeping runs last, after the model and views already hold the restored
        // values.
        super.undo();
    }

    @Override
    public void redo() {
        Class<? extends AdcAmcModule> cls = module.getClass();
        TagUtils.markOperandsUnused((OperandProvider) module, (Map) project.getTagnameDictionary());

        for (String key : newValues.keySet()) {
            try {
                Method m = cls.getMethod("set" + key, valueTypes.get(key));
                m.invoke(module, newValues.get(key));
            } catch (Exception e) {
                AppLogger.logError(e);
            }
        }

        TagUtils.markOperandsInUse((OperandProvider) module, (Map) project.getTagnameDictionary());
        module.updateCustomNames(project, true, null, new int[] { module.getNodeNumber(), 1, 1 }, customNameInstructions);

        ViewDispatcher.dispatch(new ViewEvents.ModuleEvent(module, ViewEvents.ModuleEvent.ModuleChangeType.EDITED));

        if (!customNameInstructions.isEmpty()) {
            ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
        }

        super.redo();
    }

    // Null-safe equality that also compares arrays element by element
    private boolean valuesEqual(Object value1, Object value2) {
        boolean equal = false;

        if (value1 == value2) {
            equal = true;
        }
        else if (value1 != null && value2 != null) {
            // Arrays are compared element by element: for {1, 2} against {1, 3}, the loop stops at
            // index 1, so index never reaches length 2 and the result is false.
            if (value1.getClass().isArray() && value2.getClass().isArray()) {
                int length = Array.getLength(value1);
                if (length == Array.getLength(value2)) {
                    int index = 0;
                    // Each element goes through valuesEqual again, so nested arrays and null
                    // elements follow the same rules.
                    while (index < length && valuesEqual(Array.get(value1, index), Array.get(value2, index))) {
                        index++;
                    }

                    if (index == length) {
                        equal = true;
                    }
                }
            }
            else {
                // For one null and one non-null value, this branch is skipped and the result stays
                // false.
                equal = value1.equals(value2);
            }
        }

        return equal;
    }

    @Override
    public String getPresentationName() {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "EDIT_MODULE");
    }
}
