// Stand-in for the commercial JIDE Grids class ListComboBoxCellEditor (not on Maven Central): edits a cell by choosing from a list of possible values.
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.ListExComboBox;

public class ListComboBoxCellEditor extends ExComboBoxCellEditor {

    private ComboBoxModel<?> model;

    public ListComboBoxCellEditor() {
        this(new DefaultComboBoxModel<>());
    }

    public ListComboBoxCellEditor(Object[] values) {
        this(new DefaultComboBoxModel<>(values));
    }

    public ListComboBoxCellEditor(ComboBoxModel<?> model) {
        this.model = model;
        setType(String.class);
    }

    @Override
    public ExComboBox createExComboBox() {
        return createListComboBox(model, getType());
    }

    /** The combo box; by default a list combo box over the model. */
    protected ListExComboBox createListComboBox(ComboBoxModel model, Class<?> type) {
        return new ListExComboBox(model, type);
    }

    /** Replaces the values offered. */
    @SuppressWarnings("unchecked")
    public void setPossibleValues(Object[] items) {
        model = new DefaultComboBoxModel<>(items);
        getComboBox().setModel((ComboBoxModel<Object>) model);
    }

    /** Offers the values the converter context carries, when it carries an array of them. */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (getConverterContext() != null && getConverterContext().getUserObject() instanceof Object[]) {
            setPossibleValues(((Object[]) getConverterContext().getUserObject()).clone());
        }
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }
}
