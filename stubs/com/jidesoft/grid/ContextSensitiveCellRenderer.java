// Stand-in for the commercial JIDE Grids class ContextSensitiveCellRenderer (not on Maven Central): shows a cell value as text through the registered object converters.
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;

public class ContextSensitiveCellRenderer extends DefaultTableCellRenderer {

    private Class<?> type;
    private ConverterContext converterContext;

    public ContextSensitiveCellRenderer() {
    }

    public ContextSensitiveCellRenderer(Class<?> type, ConverterContext converterContext) {
        this.type = type;
        this.converterContext = converterContext;
    }

    public Class<?> getType() {
        return type;
    }

    public void setType(Class<?> type) {
        this.type = type;
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    public void setConverterContext(ConverterContext converterContext) {
        this.converterContext = converterContext;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        Class<?> cellType = type;
        ConverterContext context = converterContext;
        if (table instanceof JideTable && row >= 0 && column >= 0) {
            JideTable jideTable = (JideTable) table;
            if (cellType == null) {
                cellType = jideTable.getCellClassAt(row, column);
            }
            if (context == null) {
                context = jideTable.getConverterContextAt(row, column);
            }
        }
        if (cellType == null || cellType == Object.class) {
            cellType = value == null ? String.class : value.getClass();
        }
        setText(value == null ? "" : ObjectConverterManager.toString(value, cellType, context));
        return c;
    }
}
