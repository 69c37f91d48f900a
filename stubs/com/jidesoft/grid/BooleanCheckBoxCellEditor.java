// Stand-in for the commercial JIDE Grids class BooleanCheckBoxCellEditor (not on Maven Central): edits a Boolean cell with a check box.
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class BooleanCheckBoxCellEditor extends ContextSensitiveCellEditor {

    public static final EditorContext CONTEXT = new EditorContext("BooleanCheckBox");

    private final JCheckBox checkBox = new JCheckBox();

    public BooleanCheckBoxCellEditor() {
        setType(Boolean.class);
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        checkBox.setOpaque(true);
        checkBox.addActionListener(e -> stopCellEditing());
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        checkBox.setSelected(Boolean.TRUE.equals(value));
        checkBox.setBackground(table.getSelectionBackground());
        return checkBox;
    }

    public Object getCellEditorValue() {
        return checkBox.isSelected();
    }
}
