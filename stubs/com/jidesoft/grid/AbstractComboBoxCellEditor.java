// Stand-in for the commercial JIDE Grids class AbstractComboBoxCellEditor (not on Maven Central): edits a cell with an AbstractComboBox made by the subclass.
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JTable;

import com.jidesoft.combobox.AbstractComboBox;

public abstract class AbstractComboBoxCellEditor extends ContextSensitiveCellEditor {

    protected AbstractComboBox _comboBox;
    private boolean autoStopCellEditing = true;
    private boolean configuring;

    /** The combo box the cell is edited with. */
    public abstract AbstractComboBox createAbstractComboBox();

    /** The combo box, made on first use so that subclasses can set themselves up first. */
    public AbstractComboBox getComboBox() {
        if (_comboBox == null) {
            _comboBox = createAbstractComboBox();
            _comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
            _comboBox.addActionListener(e -> {
                if (!configuring && autoStopCellEditing && !_comboBox.isPopupVisible()) {
                    stopCellEditing();
                }
            });
        }
        return _comboBox;
    }

    public boolean isAutoStopCellEditing() {
        return autoStopCellEditing;
    }

    /** Whether choosing a value ends the edit. */
    public void setAutoStopCellEditing(boolean autoStopCellEditing) {
        this.autoStopCellEditing = autoStopCellEditing;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        AbstractComboBox comboBox = getComboBox();
        configuring = true;
        try {
            if (getConverterContext() != null) {
                comboBox.setConverterContext(getConverterContext());
            }
            if (getConverter() != null) {
                comboBox.setConverter(getConverter());
            }
            comboBox.setSelectedItem(value);
            comboBox.getEditor().setItem(value);
        } finally {
            configuring = false;
        }
        return comboBox;
    }

    /** The value typed, when the combo box can be typed in, else the value chosen. */
    public Object getCellEditorValue() {
        AbstractComboBox comboBox = getComboBox();
        return comboBox.isEditable() ? comboBox.getEditor().getItem() : comboBox.getSelectedItem();
    }

    @Override
    public boolean stopCellEditing() {
        if (_comboBox != null && _comboBox.isPopupVisible()) {
            _comboBox.setPopupVisible(false);
        }
        return super.stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
        if (_comboBox != null && _comboBox.isPopupVisible()) {
            _comboBox.setPopupVisible(false);
        }
        super.cancelCellEditing();
    }
}
