// Stand-in for the commercial JIDE Grids class CellRendererManager (not on Maven Central): registry of cell renderers by value class and EditorContext.
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class CellRendererManager {

    private static final Map<Class<?>, Map<EditorContext, TableCellRenderer>> RENDERERS = new HashMap<>();

    static {
        initDefaultRenderer();
    }

    private CellRendererManager() {
    }

    public static synchronized void registerRenderer(Class<?> type, TableCellRenderer renderer, EditorContext context) {
        RENDERERS.computeIfAbsent(type, t -> new HashMap<>())
                .put(context == null ? EditorContext.DEFAULT_CONTEXT : context, renderer);
    }

    public static void registerRenderer(Class<?> type, TableCellRenderer renderer) {
        registerRenderer(type, renderer, EditorContext.DEFAULT_CONTEXT);
    }

    public static synchronized void unregisterRenderer(Class<?> type, EditorContext context) {
        Map<EditorContext, TableCellRenderer> byContext = RENDERERS.get(type);
        if (byContext != null) {
            byContext.remove(context == null ? EditorContext.DEFAULT_CONTEXT : context);
        }
    }

    /** The renderer for the class in the context, falling back to the default context and superclasses; null when none. */
    public static synchronized TableCellRenderer getRenderer(Class<?> type, EditorContext context) {
        EditorContext wanted = context == null ? EditorContext.DEFAULT_CONTEXT : context;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            Map<EditorContext, TableCellRenderer> byContext = RENDERERS.get(c);
            if (byContext != null) {
                TableCellRenderer r = byContext.get(wanted);
                if (r == null) {
                    r = byContext.get(EditorContext.DEFAULT_CONTEXT);
                }
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    public static TableCellRenderer getRenderer(Class<?> type) {
        return getRenderer(type, EditorContext.DEFAULT_CONTEXT);
    }

    /** Registers check boxes for Boolean and colour swatches for Color. */
    public static synchronized void initDefaultRenderer() {
        registerRenderer(Boolean.class, new CheckBoxRenderer());
        registerRenderer(Color.class, new ContextSensitiveCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                setIcon(value instanceof Color ? new ColorCellEditor.ColorIcon((Color) value) : null);
                setText(value instanceof Color ? ColorCellEditor.colorText((Color) value) : "");
                return this;
            }
        });
    }

    /** Shows a Boolean as a centred check box. */
    static class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {
        CheckBoxRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
            setBorderPainted(false);
            setOpaque(true);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
            setSelected(Boolean.TRUE.equals(value));
            setEnabled(table.isEnabled());
            return this;
        }
    }
}
