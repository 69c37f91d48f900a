// Stand-in for the commercial JIDE Grids class SpinnerCellEditor (not on Maven Central): edits a whole-number cell with a spinner.
package com.jidesoft.grid;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;

public class SpinnerCellEditor extends ContextSensitiveCellEditor {

    public static final EditorContext CONTEXT = new EditorContext("Spinner");

    protected JSpinner _spinner;

    public SpinnerCellEditor() {
        this(new SpinnerNumberModel(0, Integer.MIN_VALUE, Integer.MAX_VALUE, 1));
    }

    public SpinnerCellEditor(SpinnerNumberModel model) {
        setType(Integer.class);
        _spinner = new JSpinner(model);
        ((JSpinner.DefaultEditor) _spinner.getEditor()).getTextField().addActionListener(e -> stopCellEditing());
    }

    public JSpinner getSpinner() {
        return _spinner;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        _spinner.setValue(value instanceof Number ? (Object) ((Number) value).intValue() : (Object) 0);
        return _spinner;
    }

    /** The spinner's value, with any typed text committed first. */
    public Object getCellEditorValue() {
        try {
            _spinner.commitEdit();
        } catch (ParseException e) {
            ((JSpinner.DefaultEditor) _spinner.getEditor()).getTextField().setValue(_spinner.getValue());
        }
        return _spinner.getValue();
    }
}
