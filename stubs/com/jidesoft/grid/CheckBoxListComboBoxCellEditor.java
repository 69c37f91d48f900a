// Stand-in for the commercial JIDE Grids class CheckBoxListComboBoxCellEditor (not on Maven Central): edits an array cell by checking entries of a list.
package com.jidesoft.grid;

import javax.swing.ComboBoxModel;

import com.jidesoft.combobox.CheckBoxListExComboBox;
import com.jidesoft.combobox.ListExComboBox;

public class CheckBoxListComboBoxCellEditor extends ListComboBoxCellEditor {

    public CheckBoxListComboBoxCellEditor() {
        setType(String[].class);
    }

    public CheckBoxListComboBoxCellEditor(Object[] values) {
        super(values);
        setType(String[].class);
    }

    @Override
    protected ListExComboBox createListComboBox(ComboBoxModel model, Class<?> type) {
        return new CheckBoxListExComboBox(model, type == null ? String[].class : type);
    }
}
