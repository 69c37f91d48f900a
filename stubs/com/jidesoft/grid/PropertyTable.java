// Stand-in for the commercial JIDE Grids class PropertyTable (not on Maven Central): a two-column table of property names and values, opened and closed like a tree, each value edited by its property's editor.
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class PropertyTable extends JideTable {

    private static final int INDENT = 14;
    private static final Color CATEGORY_BACKGROUND = new Color(225, 225, 225);

    private final NameRenderer nameRenderer = new NameRenderer();
    private final ContextSensitiveCellRenderer valueRenderer = new ContextSensitiveCellRenderer();

    public PropertyTable() {
        this(new PropertyTableModel<>());
    }

    public PropertyTable(PropertyTableModel<?> model) {
        super(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setSurrendersFocusOnKeystroke(true);
        getTableHeader().setReorderingAllowed(false);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                Property p = row < 0 ? null : getPropertyAt(row);
                if (p == null || column != 0 || !p.hasChildren()) {
                    return;
                }
                Rectangle cell = getCellRect(row, column, false);
                int markEnd = cell.x + (levelOf(row) + 1) * INDENT;
                if (e.getClickCount() == 2 || e.getX() < markEnd) {
                    p.setExpanded(!p.isExpanded());
                }
            }
        });
    }

    /** The PropertyTableModel under the table's model. */
    @SuppressWarnings("unchecked")
    public PropertyTableModel<Property> getPropertyTableModel() {
        return (PropertyTableModel<Property>) TableModelWrapperUtils.getActualTableModel(getModel(), PropertyTableModel.class);
    }

    private int modelRow(int row) {
        return TableModelWrapperUtils.getActualRowAt(getModel(), row);
    }

    /** The property shown at a view row. */
    public Property getPropertyAt(int row) {
        PropertyTableModel<Property> model = getPropertyTableModel();
        return model == null ? null : model.getPropertyAt(modelRow(row));
    }

    private int levelOf(int row) {
        PropertyTableModel<Property> model = getPropertyTableModel();
        return model == null ? 0 : model.getLevel(modelRow(row));
    }

    private boolean isCategory(Property p) {
        return p instanceof PropertyTableModel.CategoryProperty;
    }

    public void expandAll() {
        PropertyTableModel<Property> model = getPropertyTableModel();
        if (model != null) {
            model.expandAll(true);
        }
    }

    public void collapseAll() {
        PropertyTableModel<Property> model = getPropertyTableModel();
        if (model != null) {
            model.expandAll(false);
        }
    }

    public void expandFirstLevel() {
        PropertyTableModel<Property> model = getPropertyTableModel();
        if (model != null) {
            model.expandFirstLevel();
        }
    }

    @Override
    public void setModel(TableModel model) {
        if (isEditing()) {
            getCellEditor().cancelCellEditing();
        }
        super.setModel(model);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        Property p = getPropertyAt(row);
        if (p == null) {
            return super.getCellRenderer(row, column);
        }
        if (column == 0 || isCategory(p)) {
            return nameRenderer;
        }
        TableCellRenderer registered = CellRendererManager.getRenderer(p.getType(), p.getEditorContext());
        if (registered != null) {
            return registered;
        }
        valueRenderer.setType(p.getType());
        valueRenderer.setConverterContext(p.getConverterContext());
        return valueRenderer;
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        Property p = getPropertyAt(row);
        if (p == null || column != 1 || isCategory(p)) {
            return super.getCellEditor(row, column);
        }
        CellEditor editor = p.getCellEditor();
        if (!(editor instanceof TableCellEditor)) {
            editor = CellEditorManager.getEditor(p.getType(), p.getEditorContext());
        }
        if (editor instanceof ContextSensitiveCellEditor) {
            ContextSensitiveCellEditor cs = (ContextSensitiveCellEditor) editor;
            if (p.getType() != null) {
                cs.setType(p.getType());
            }
            cs.setConverterContext(p.getConverterContext());
            cs.setEditorContext(p.getEditorContext());
            if (getClickCountToStart() > 0) {
                cs.setClickCountToStart(getClickCountToStart());
            }
        }
        if (editor instanceof TableCellEditor) {
            return (TableCellEditor) editor;
        }
        return getDefaultEditor(p.getType() == null ? Object.class : p.getType());
    }

    /** Shows a property's name indented by its depth, with the open or closed mark, and categories in bold. */
    private class NameRenderer extends DefaultTableCellRenderer {
        private Icon mark;
        private int level;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, column == 0 ? value : null, isSelected, hasFocus, row, column);
            Property p = getPropertyAt(row);
            boolean category = isCategory(p);
            level = levelOf(row);
            mark = column == 0 && p != null && p.hasChildren()
                    ? UIManager.getIcon(p.isExpanded() ? "Tree.expandedIcon" : "Tree.collapsedIcon") : null;
            setIcon(mark);
            setBorder(BorderFactory.createEmptyBorder(0, level * INDENT + (mark == null ? INDENT : 0), 0, 0));
            setFont(category ? table.getFont().deriveFont(Font.BOLD) : table.getFont());
            if (category && !isSelected) {
                setBackground(CATEGORY_BACKGROUND);
            }
            if (p != null && !category && column == 0) {
                setToolTipText(p.getDescription());
            }
            return this;
        }
    }
}
