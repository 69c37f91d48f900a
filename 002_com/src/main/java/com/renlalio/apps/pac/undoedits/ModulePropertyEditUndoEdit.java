package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.plc.AdcModule;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import unnamed.LegacyErrorLogger;
import unnamed.ResourceLoader;

/**
 * Undoable edit for changing properties of a module.
 */
public class ModulePropertyEditUndoEdit extends AbstractUndoEdit {

    private Copyable target;
    private AdcModule module;
    private Map<String, ?> newValues;
    private Function<AdcModule, ViewEvents.ViewEvent<?>> viewFactory;
    private Map<String, Object> originalValues = new HashMap<>();
    private Map<String, Class<?>> valueTypes = new HashMap<>();

    /**
     * Class constructor.
     * @param module The AdcModule for which a property is edited.
     * @param target The object whose properties are edited, which may or may not be the module itself.
     * @param newValues Properties to change and their new values.
     * @param viewFactory Creates the view event signaling that the project model has changed and UI needs to be updated.
     */
    public ModulePropertyEditUndoEdit(AdcModule module, Copyable target, Map<String, ?> newValues, Function<AdcModule, ViewEvents.ViewEvent<?>> viewFactory) {
        this.module = module;
        this.target = target;
        this.newValues = newValues;
        this.viewFactory = viewFactory;

        Class<? extends Copyable> cls = target.getClass();

        for (String key : this.newValues.keySet()) {
            String prefix = "get";

            // Boolean properties may use an "is" getter instead of "get"
            while (prefix != null) {
                try {
                    Method method = cls.getMethod(prefix + key);
                    originalValues.put(key, method.invoke(target));
                    valueTypes.put(key, method.getReturnType());
                    prefix = null;
                } catch (Exception e) {
                    // Retry with "is" only when the "get" getter is missing and the new value is a
                    // Boolean. For example, key Enabled with Boolean.TRUE tries getEnabled, then
                    // isEnabled. Any other failure ends the loop and is logged, leaving the key
                    // with no original value or type.
                    prefix = (!(e instanceof NoSuchMethodException) || (prefix != "get") || !(newValues.get(key) instanceof Boolean)) ? null : "is";

                    if (prefix == null) {
                        LegacyErrorLogger.logError(e);
                    }
                }
            }
        }
    }

    @Override
    public void undo() {
        // onSuccess runs only after every setter succeeds. A failing setter throws
        // IllegalArgumentException, super.undo is not reached, and keys already set keep their new
        // values.
        applyValues(originalValues, () -> super.undo());
    }

    @Override
    public void redo() {
        applyValues(newValues, () -> super.redo());
    }

    private void applyValues(Map<String, ?> values, Runnable onSuccess) {
        Class<? extends Copyable> cls = target.getClass();

        for (String key : values.keySet()) {
            try {
                // The parameter type is the getter's return type recorded in the constructor.
                Method m = cls.getMethod("set" + key, valueTypes.get(key));
                m.invoke(target, values.get(key));
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }

        // The view event is built from the module, not the target, since the target may be a part
        // of the module.
        ViewDispatcher.dispatch(viewFactory.apply(module));
        onSuccess.run();
    }

    @Override
    public String getPresentationName() {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "EDIT_MODULE");
    }
}
