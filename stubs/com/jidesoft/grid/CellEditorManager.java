// Stand-in for the commercial JIDE Grids class CellEditorManager (not on Maven Central): registry of cell editor factories by value class and EditorContext.
package com.jidesoft.grid;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.CellEditor;

public class CellEditorManager {

    private static final Map<Class<?>, Map<EditorContext, CellEditorFactory>> FACTORIES = new HashMap<>();

    static {
        initDefaultEditor();
    }

    private CellEditorManager() {
    }

    public static synchronized void registerEditor(Class<?> type, CellEditorFactory factory, EditorContext context) {
        FACTORIES.computeIfAbsent(type, t -> new HashMap<>())
                .put(context == null ? EditorContext.DEFAULT_CONTEXT : context, factory);
    }

    public static void registerEditor(Class<?> type, CellEditorFactory factory) {
        registerEditor(type, factory, EditorContext.DEFAULT_CONTEXT);
    }

    public static synchronized void unregisterEditor(Class<?> type, EditorContext context) {
        Map<EditorContext, CellEditorFactory> byContext = FACTORIES.get(type);
        if (byContext != null) {
            byContext.remove(context == null ? EditorContext.DEFAULT_CONTEXT : context);
        }
    }

    /**
     * A new editor for the class in the context. An unknown context falls back to the class's
     * default one, and a class with nothing registered to its superclasses and interfaces; null
     * when nothing fits.
     */
    public static synchronized CellEditor getEditor(Class<?> type, EditorContext context) {
        if (type == null) {
            return null;
        }
        EditorContext wanted = context == null ? EditorContext.DEFAULT_CONTEXT : context;
        CellEditorFactory factory = find(type, wanted);
        if (factory == null && !wanted.equals(EditorContext.DEFAULT_CONTEXT)) {
            factory = find(type, EditorContext.DEFAULT_CONTEXT);
        }
        return factory == null ? null : factory.create();
    }

    public static CellEditor getEditor(Class<?> type) {
        return getEditor(type, EditorContext.DEFAULT_CONTEXT);
    }

    private static CellEditorFactory find(Class<?> type, EditorContext context) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            Map<EditorContext, CellEditorFactory> byContext = FACTORIES.get(c);
            if (byContext != null && byContext.containsKey(context)) {
                return byContext.get(context);
            }
            for (Class<?> i : c.getInterfaces()) {
                byContext = FACTORIES.get(i);
                if (byContext != null && byContext.containsKey(context)) {
                    return byContext.get(context);
                }
            }
        }
        if (type.isEnum() || Enum.class.isAssignableFrom(type)) {
            Map<EditorContext, CellEditorFactory> byContext = FACTORIES.get(Enum.class);
            return byContext == null ? null : byContext.get(context);
        }
        return null;
    }

    /** Registers the editors every table starts with. */
    public static synchronized void initDefaultEditor() {
        registerEditor(String.class, () -> new TextFieldCellEditor(String.class));
        registerEditor(Integer.class, () -> new TextFieldCellEditor(Integer.class));
        registerEditor(Long.class, () -> new TextFieldCellEditor(Long.class));
        registerEditor(Short.class, () -> new TextFieldCellEditor(Short.class));
        registerEditor(Float.class, () -> new TextFieldCellEditor(Float.class));
        registerEditor(Double.class, DoubleCellEditor::new);
        registerEditor(Boolean.class, BooleanCheckBoxCellEditor::new);
        registerEditor(Boolean.class, BooleanCheckBoxCellEditor::new, BooleanCheckBoxCellEditor.CONTEXT);
        registerEditor(Integer.class, SpinnerCellEditor::new, SpinnerCellEditor.CONTEXT);
        registerEditor(String.class, FileNameCellEditor::new, FileNameCellEditor.CONTEXT);
        registerEditor(Color.class, ColorCellEditor::new);
    }
}
