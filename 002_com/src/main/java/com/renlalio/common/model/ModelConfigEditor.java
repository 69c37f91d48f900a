package com.renlalio.common.model;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.Operand;
import unnamed.StructureChooser;
import unnamed.TagDataTypeMap;
import unnamed.TagDictionary;
import unnamed.TagSelectorPanel;
import unnamed.ValueControl;

/**
 * An editor (instruction dialog or module panel) of a model object whose data may be reached
 * through a structure tag. The {@link StructureChooser} talks to its editor through this interface.
 */
public interface ModelConfigEditor {

    /**
     * @return the edited model object
     */
    InstructionModel getInstructionModel();

    /**
     * @return the tag dictionary the editor's operands choose their tags from
     */
    TagDictionary getTagSource();

    /**
     * @return the operands of the editor; those enabled follow the structure selection
     */
    Collection<? extends Operand> getOperands();

    /**
     * @return the structure chooser of the editor, or null when it has none
     */
    StructureChooser getStructure();

    /**
     * Called when the user switches the use of the structure tag on or off.
     */
    void setUsingStructure(boolean usingStructure);

    /**
     * Called when the value of the structure chooser changes, before the operands are updated.
     */
    default void onValueChanged(ValueControl control, Object newValue) {
    }

    /**
     * The editor's controls paired by position with the names of the model properties they show.
     * A name "DeviceName" stands for the getter getDeviceName (or isDeviceName) of the model.
     *
     * @return the names and controls, or null when the editor has none
     */
    default Map.Entry<? extends List<String>, ? extends List<? extends ValueControl>> getConfigEntries() {
        return null;
    }

    /**
     * Fills the controls of {@link #getConfigEntries()} with the model's property values. Names
     * without a getter, and controls past the end of the name list, are left as they are.
     */
    default void refreshControls() {
        Map.Entry<? extends List<String>, ? extends List<? extends ValueControl>> entries = getConfigEntries();
        Object model = getInstructionModel();
        if (entries == null || model == null) {
            return;
        }
        List<String> keys = entries.getKey();
        List<? extends ValueControl> controls = entries.getValue();
        for (int i = 0; i < keys.size() && i < controls.size(); i++) {
            ValueControl control = controls.get(i);
            Method getter = findGetter(model.getClass(), keys.get(i));
            if (control == null || getter == null) {
                continue;
            }
            try {
                control.setValue2(getter.invoke(model));
            } catch (ReflectiveOperationException | RuntimeException ex) {
                // a property that cannot be read keeps the control's value
            }
        }
    }

    /**
     * The values of the modified controls of {@link #getConfigEntries()}, keyed by property name,
     * for an edit that sets them through the model's setters. An operand whose value differs from
     * the model's property counts as modified too (an operand reports isModified only for a
     * structure member).
     *
     * @return the changed values; empty when nothing was modified
     */
    default HashMap<String, Object> getChangedValues() {
        HashMap<String, Object> changes = new HashMap<>();
        Map.Entry<? extends List<String>, ? extends List<? extends ValueControl>> entries = getConfigEntries();
        if (entries == null) {
            return changes;
        }
        List<String> keys = entries.getKey();
        List<? extends ValueControl> controls = entries.getValue();
        Object model = getInstructionModel();
        for (int i = 0; i < keys.size() && i < controls.size(); i++) {
            ValueControl control = controls.get(i);
            Method getter = model == null || !(control instanceof Operand) ? null : findGetter(model.getClass(), keys.get(i));
            if (control != null && (control.isModified() || getter != null && !sameAs(getter, model, control.getValue()))) {
                changes.put(keys.get(i), control.getValue());
            }
        }
        return changes;
    }

    /**
     * @return the member names of the editor's status tags, in the order of {@link #getOperandMap()}
     */
    default List<String> getStatusLabels() {
        return Collections.emptyList();
    }

    /**
     * @return the data types of the editor's status tags, in the order of {@link #getStatusLabels()}
     */
    default List<TagDataTypeMap> getSignalDefinitions() {
        return Collections.emptyList();
    }

    /**
     * @return the status tag operands, in the order of {@link #getStatusLabels()}
     */
    default List<Operand> getStatusIndicators() {
        return Collections.emptyList();
    }

    /**
     * @return the status tag operands keyed by their operand id; the lowest id stands for the
     * first of {@link #getStatusLabels()}, e.g. a message's ids 12 to 15 for its four labels
     */
    default Map<Integer, Operand> getOperandMap() {
        Map<Integer, Operand> map = new HashMap<>();
        List<Operand> operands = getStatusIndicators();
        for (int i = 0; i < operands.size(); i++) {
            map.put(i, operands.get(i));
        }
        return map;
    }

    /**
     * Gives each status tag operand its member name as default value, and binds the tag selectors
     * among them to the tag source with their data type.
     */
    default void applyDefaults() {
        List<String> labels = getStatusLabels();
        List<TagDataTypeMap> types = getSignalDefinitions();
        Map<Integer, Operand> operands = getOperandMap();
        int first = operands.keySet().stream().min(Integer::compare).orElse(0);
        for (int i = 0; i < labels.size(); i++) {
            Operand op = operands.get(first + i);
            if (op == null) {
                continue;
            }
            if (op instanceof TagSelectorPanel && i < types.size()) {
                ((TagSelectorPanel) op).configure(getTagSource(), types.get(i));
            }
            op.setLabel(labels.get(i));
        }
    }

    /**
     * @return true when the model's property reads as the value, or cannot be read
     */
    private static boolean sameAs(Method getter, Object model, Object value) {
        try {
            return Objects.equals(getter.invoke(model), value);
        } catch (ReflectiveOperationException | RuntimeException ex) {
            return true;
        }
    }

    /**
     * @return the public no-argument getter get&lt;name&gt; or is&lt;name&gt; of the class, or null
     */
    private static Method findGetter(Class<?> type, String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        String prop = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String prefix : new String[] {"get", "is"}) {
            try {
                return type.getMethod(prefix + prop);
            } catch (NoSuchMethodException ex) {
                // try the next prefix
            }
        }
        return null;
    }
}
